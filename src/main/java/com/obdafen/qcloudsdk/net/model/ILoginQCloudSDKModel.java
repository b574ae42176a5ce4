/*
 * Logs the video SDK account in with a user id and signature, and logs it out, reporting through
 * listeners. A successful login passes back the account.
 */
package com.obdafen.qcloudsdk.net.model;

/**
 * 腾讯云视频SDK账号登录/注销
 */
public interface ILoginQCloudSDKModel {

    void loginSDK(String userId, String userSign, onLoginSDKListener listener);

    void logoutSDK(boolean reLoad, onLogoutSDKListener listener);

    interface onLoginSDKListener {
        void onLoginSDKSuccess(String account);

        void onLoginSDKFailed(String module, int errCode, String errMsg);
    }

    interface onLogoutSDKListener {
        void onLogoutSDKSuccess(boolean relogin, Object data);

        void onLogoutSDKFailed(String module, int errCode, String errMsg);
    }
}
