/*
 * Success and failure callbacks for a video SDK logout.
 */
package com.obdafen.qcloudsdk.mvp.view;

/**
 * 腾讯云视频SDK注销视图
 */
public interface ILogoutSdkView {

    void onLogoutSDKSuccess();

    void onLogoutSDKFailed(int errCode, String errMsg);
}
