/*
 * Callback that receives the new video login state: true when logged in, false when logged out.
 */
package com.obdafen.qcloudsdk.net.vo;

/**
 * 腾讯云视频SDK登录状态变化监听
 */
public interface LoginStatusListener {

    void onUpdate(boolean isLogin);
}
