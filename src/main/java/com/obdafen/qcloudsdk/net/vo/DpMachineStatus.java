/*
 * Device status reply; isLogin defaults to 0, which is not the online value 1.
 */
package com.obdafen.qcloudsdk.net.vo;

/**
 * 数字动力设备登录状态 1：在线
 */
public class DpMachineStatus {

    private int isLogin;

    public int getIsLogin() {
        return isLogin;
    }
}
