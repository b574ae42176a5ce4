/*
 * Holds only a nested User type with one public uid field.
 */
package com.obdafen.qcloudsdk.net.vo;

/**
 * 项目员工（物业客服）通讯录
 */
public class WorkUserInfoVo {

    public static class User {
        public String uid;
    }
}
