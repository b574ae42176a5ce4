/*
 * Reply of getByProjectCode; the default 0 matches neither type 1 nor type 2.
 */
package com.obdafen.qcloudsdk.net.vo;

/**
 * 项目对讲类型 1：腾讯云  2：数字动力
 */
public class TalkbackTypeBean {

    private int talkbackType;

    public int getTalkbackType() {
        return talkbackType;
    }
}
