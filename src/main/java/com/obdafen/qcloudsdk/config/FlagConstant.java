package com.obdafen.qcloudsdk.config;

/**
 * 进程内的通话状态标志
 */
public class FlagConstant {

    //正在通话（腾讯云或数字动力）
    public static volatile boolean TENCENT_ISCALLING = false;

    //已进入腾讯云视频房间
    public static volatile boolean TENCENT_ISROOM = false;
}
