/* Stand-in for the Tencent iLive SDK (not served by any registry): the options of one room entry. */
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption<T> {

    String privateMapKey;
    String controlRole;
    boolean imSupport = true;
    boolean autoCamera;
    boolean autoMic;
    boolean autoRender = true;
    onExceptionListener exceptionListener;
    onRoomDisconnectListener disconnectListener;
    onRequestViewListener requestViewListener;
    ILiveCameraListener cameraListener;
    ILiveMemStatusLisenter memberListener;

    public ILiveRoomOption<T> privateMapKey(String key) {
        privateMapKey = key;
        return this;
    }

    public ILiveRoomOption<T> imsupport(boolean support) {
        imSupport = support;
        return this;
    }

    public ILiveRoomOption<T> exceptionListener(onExceptionListener listener) {
        exceptionListener = listener;
        return this;
    }

    public ILiveRoomOption<T> roomDisconnectListener(onRoomDisconnectListener listener) {
        disconnectListener = listener;
        return this;
    }

    public ILiveRoomOption<T> controlRole(String role) {
        controlRole = role;
        return this;
    }

    public ILiveRoomOption<T> autoCamera(boolean auto) {
        autoCamera = auto;
        return this;
    }

    public ILiveRoomOption<T> autoMic(boolean auto) {
        autoMic = auto;
        return this;
    }

    public ILiveRoomOption<T> autoRender(boolean auto) {
        autoRender = auto;
        return this;
    }

    public ILiveRoomOption<T> cameraListener(ILiveCameraListener listener) {
        cameraListener = listener;
        return this;
    }

    public ILiveRoomOption<T> setRequestViewLisenter(onRequestViewListener listener) {
        requestViewListener = listener;
        return this;
    }

    public ILiveRoomOption<T> setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberListener = listener;
        return this;
    }

    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int reason, String errMsg);
    }

    public interface onRequestViewListener {
        void onComplete(String[] identifiers, AVView[] views, int count, int result, String errMsg);
    }
}
