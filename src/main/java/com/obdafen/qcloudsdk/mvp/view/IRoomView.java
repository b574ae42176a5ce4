/*
 * Callbacks that a room reports to its screen: entering, leaving, disconnection, camera events,
 * user status, errors and completion. Entry, quit and disconnect failures carry a module, an error
 * code and a message.
 */
package com.obdafen.qcloudsdk.mvp.view;

import com.tencent.av.sdk.AVView;

/**
 * 视频房间视图
 */
public interface IRoomView {

    void onEnterRoom(Object data);

    void onEnterRoomFailed(String module, int errCode, String errMsg);

    /**
     * @param status 3：用户打开摄像头  4：用户关闭摄像头
     */
    void onUserStatusUpdate(String identifier, int status);

    void onQuitRoomSuccess();

    void onQuitRoomFailed(String module, int errCode, String errMsg);

    void onEnableCamera();

    void onRegisterSurfaceCreateListener();

    void onException(int exceptionId, int errCode, String errMsg);

    void onRoomDisconnect(String module, int errCode, String errMsg);

    void onComplete(String[] identifiers, AVView[] views, int count, int result, String errMsg);
}
