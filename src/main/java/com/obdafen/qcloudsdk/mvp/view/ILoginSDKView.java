/*
 * Callbacks for video SDK login and logout results, plus a notice when the login state changes.
 */
package com.obdafen.qcloudsdk.mvp.view;

/**
 * 腾讯云视频SDK登录状态视图
 */
public interface ILoginSDKView {

    void onLoginSDKSuccess();

    void onLoginSDKFailed(String module, int errCode, String errMsg);

    /**
     * 账号在别处登录
     */
    void updateLoginState(boolean isOtherLogin);

    void onLogoutSDKSuccess();

    void onLogoutSDKFailed(int errCode, String errMsg);
}
