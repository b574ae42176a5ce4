/*
 * Stand-in for the Tencent iLive SDK (not served by any registry): rooms and C2C messages without a network.
 * There is no audio/video: entering a room (created here or by the other party) needs a login, a valid room
 * id and the private map key, and one room is held at a time. C2C messages go over an in-memory bus: one
 * sent to the identifier logged in here reaches the room message listener, as the IM server would deliver it.
 */
package com.tencent.ilivesdk.core;

import static com.tencent.ilivesdk.core.ILiveLoginManager.post;

import android.text.TextUtils;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveEventHandler;
import com.tencent.ilivesdk.view.AVRootView;

public class ILiveRoomManager {

    private static final String MODULE = "ILiveSDK";
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();
    private ILiveRoomConfig config;
    private AVRootView rootView;
    private ILiveRoomOption option;
    private int roomId;
    private int cameraId = -1;
    private int curCameraId;
    private boolean micOn;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public int init(ILiveRoomConfig config) {
        this.config = config;
        return 0;
    }

    public int initAvRootView(AVRootView view) {
        rootView = view;
        return 0;
    }

    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    private int enter(int id, ILiveRoomOption opt, ILiveCallBack callBack) {
        String error = ILiveLoginManager.getInstance().getMyUserId() == null ? "not logged in"
                : roomId != 0 ? "already in room " + roomId
                : id <= 0 ? "invalid room id" : TextUtils.isEmpty(opt.privateMapKey) ? "no private map key" : null;
        post(() -> {
            if (error != null) {
                callBack.onError(MODULE, 1003, error);
                for (ILiveEventHandler h : ILiveSDK.getInstance().getEventHandlers()) {
                    h.onJoinRoomFailed(id, opt.controlRole, 1003, error);
                }
                return;
            }
            roomId = id;
            option = opt;
            enableMic(opt.autoMic);
            if (opt.autoCamera) {
                enableCamera(curCameraId, true);
            }
            callBack.onSuccess(0);
            for (ILiveEventHandler h : ILiveSDK.getInstance().getEventHandlers()) {
                h.onJoinRoomSuccess(id, opt.controlRole);
            }
        });
        return error == null ? 0 : 1003;
    }

    public int quitRoom() {
        return quitRoom(null);
    }

    public int quitRoom(ILiveCallBack callBack) {
        boolean inRoom = roomId != 0;
        if (inRoom) {
            enableCamera(curCameraId, false);
            roomId = 0;
            option = null;
            micOn = false;
        }
        if (callBack != null) {
            post(() -> {
                if (inRoom) {
                    callBack.onSuccess(0);
                } else {
                    callBack.onError(MODULE, 1004, "not in a room");
                }
            });
        }
        return inRoom ? 0 : 1004;
    }

    public boolean isEnterRoom() {
        return roomId != 0;
    }

    public int enableCamera(int cameraId, boolean enable) {
        ILiveCameraListener listener = option == null ? null : option.cameraListener;
        if (enable && roomId != 0) {
            this.cameraId = cameraId;
            curCameraId = cameraId;
            if (listener != null) {
                listener.onCameraEnable(cameraId);
            }
        } else if (!enable && this.cameraId >= 0) {
            this.cameraId = -1;
            if (listener != null) {
                listener.onCameraDisable(cameraId);
            }
        }
        return 0;
    }

    public int enableMic(boolean enable) {
        micOn = enable && roomId != 0;
        return 0;
    }

    public int switchCamera(int cameraId) {
        curCameraId = cameraId;
        if (this.cameraId >= 0) {
            this.cameraId = cameraId;
        }
        return 0;
    }

    public int getCurCameraId() {
        return curCameraId;
    }

    public boolean isSurfaceViewCreated() {
        return rootView != null;
    }

    public int sendC2CMessage(String receiver, ILiveMessage message, ILiveCallBack callBack) {
        String me = ILiveLoginManager.getInstance().getMyUserId();
        post(() -> {
            if (me == null) {
                callBack.onError("IMSDK", 6014, "not logged in");
                return;
            }
            if (message.getSender() == null) {
                message.setSender(me);
            }
            callBack.onSuccess(message);
            if (receiver.equals(ILiveLoginManager.getInstance().getMyUserId()) && config != null
                    && config.msgListener != null) {
                config.msgListener.onNewMessage(message);
            }
        });
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
        rootView = null;
    }
}
