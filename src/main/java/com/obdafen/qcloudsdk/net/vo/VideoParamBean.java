/*
 * Adds two public pixel fields to AIDLParamBean and leaves everything it inherits unchanged.
 */
package com.obdafen.qcloudsdk.net.vo;

import com.welvorix.dpsiplib.bean.AIDLParamBean;

/**
 * 数字动力视频参数：SIP服务参数加上屏幕宽度和状态栏高度[px]
 */
public class VideoParamBean extends AIDLParamBean {

    public int screenWidth;

    public int statusBarHeight;
}
