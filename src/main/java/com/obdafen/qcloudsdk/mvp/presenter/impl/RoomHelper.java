/*
 * Wraps the Tencent iLive room manager for one room screen: it registers the render root view,
 * creates or joins a room, and forwards room events to the IRoomView. The room option registers
 * this helper for exceptions, disconnects, view requests and member-status changes, and for camera
 * events when it creates the room. Enter, quit and failure results from the SDK reach the view
 * through async callbacks. FlagConstant.TENCENT_ISROOM is a shared flag that these callbacks set
 * to true on enter and to false after a quit. setRootView must run before enableCamera's
 * SurfaceView path and before member-status updates, since both use rootView without a null check.
 */
package com.obdafen.qcloudsdk.mvp.presenter.impl;

import android.util.Log;

import com.tencent.TIMManager;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveCameraListener;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.listener.ILiveEventHandler;
import com.tencent.ilivesdk.view.AVRootView;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.qcloudsdk.mvp.view.IRoomView;
import com.obdafen.qcloudsdk.utils.FileUtils;
import com.obdafen.qcloudsdk.utils.LogUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;

import java.io.File;

/**
 *
 * desc：腾讯房间辅助类
 */

public class RoomHelper implements ILiveRoomOption.onExceptionListener,
        ILiveRoomOption.onRoomDisconnectListener,
        ILiveRoomOption.onRequestViewListener, ILiveCameraListener,
        ILiveMemStatusLisenter {
    private static final String TAG = "Tencent RoomHelper";
    /**
     * Static, so it is shared by every RoomHelper: the global SDK event handler in createRoom is
     * added at most once per loaded class, however many helpers create rooms.
     */
    private static boolean eventHandlerAdded;

    /**
     * Set to null by onDestroy; every async callback checks it, because SDK results can arrive
     * after the screen has been destroyed.
     */
    private IRoomView iRoomView;
    /**
     * Assigned only by setRootView and cleared by onDestroy; onComplete and removeView check it
     * for null, the camera and member-status paths do not.
     */
    private AVRootView rootView;

    public RoomHelper(IRoomView iRoomView) {
        this.iRoomView = iRoomView;
    }

    /**
     * 设置视频渲染根部局
     *
     * @param rootView
     */
    public void setRootView(AVRootView rootView) {
        // The view is handed to the room manager first, then its display options are set on the
        // same instance.
        ILiveRoomManager.getInstance().initAvRootView(rootView);
        this.rootView = rootView;
        this.rootView.setReRotationResize(false);
        this.rootView.setLocalFullScreen(true);
        this.rootView.setAutoOrientation(false);
        this.rootView.setGravity(2);
    }

    /**
     * 创建直播间
     *
     * @param roomID
     * @param sig
     */
    public int createRoom(int roomID, String sig) {
        // Without a view there is nobody to receive the result, so 0 is returned and the SDK is
        // never called.
        if (iRoomView == null) {
            return 0;
        }
        // Only IDs from 2 to 10000000 pass; for example 1 or 0 is logged and also written to
        // roomId.log, and 0 is returned.
        if (!isValidRoomId(roomID)) {
            LogUtils.w(TAG, "roomid exception" + roomID);
            FileUtils.writeWarnInfo(
                    FileUtils.SAVEDIR_LOG + File.separator + "roomId.log", "createRoom roomid exception" +
                            roomID);
            return 0;
        }
        // Differs from joinRoom's option: the microphone stays off here, and only this option
        // registers the camera listener, so onCameraEnable and onCameraDisable fire only for rooms
        // created through this method.
        ILiveRoomOption hostOption = new ILiveRoomOption<>()
                .privateMapKey(
                        sig)
                .imsupport(
                        false) // 默认情况下SDK会接管Event，但拥有第三方IM的开发者请传值false。
                .exceptionListener(
                        this)// 当出现SDK不可控错误，会抛出该异常回调
                .roomDisconnectListener(
                        this)// 监听获知房间断开消息（主动退出房间不会收到）
                .controlRole(
                        "user")// （可空） 该参数传递到ILVB进行角色控制，如果使用ILVB功能该值不能为空，否则IM会收不到群消息，角色不能包含系统关键字:heartbeat，imsdk，video等
                .autoCamera(
                        true)// 是否自动打开摄像头（异步接口，单画面渲染建议首先设置为false再手动开启[界面初始化成功]，多画面渲染本地需要首先设置true）
                .autoMic(
                        false)// 是否自动打开麦克风（异步接口，会影响IM聊天室外部接口调用）
                .autoRender(
                        false)//是否自动加入房间流
                .cameraListener(this)
                .setRequestViewLisenter(this)//设置远程用户视图请求监听
                .setRoomMemberStatusLisenter(this);// 设置成员状态监听
        // Sets the shared flag before anything else. If the view was released while the call was
        // pending, the success is logged and the room is left at once, so it does not stay entered
        // with no UI to drive it.
        ILiveCallBack loginCallBack = new ILiveCallBack() {
            @Override
            public void onSuccess(Object enable) {
                FlagConstant.TENCENT_ISROOM = true;
                if (iRoomView != null) {
                    iRoomView.onEnterRoom(enable);
                    FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "create room success and enable=" + enable + "\n");
                } else {
                    FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "create room success but need quitRoom=" + enable + "\n");
                    if (isEnterRoom()) {
                        quitRoomFast();
                    }
                }
            }

            @Override
            public void onError(String module, int vreCode, String errMsg) {
                // Failure is forwarded only; unlike joinRoom's failure path, nothing is written to
                // RoomInfo.log.
                if (iRoomView != null) {
                    iRoomView.onEnterRoomFailed(module, vreCode, errMsg);
                }
            }
        };
        // Guarded by the static flag so repeated createRoom calls do not stack handlers; both
        // overrides only call the default behavior.
        if (!eventHandlerAdded) {
        eventHandlerAdded = true;
        ILiveSDK.getInstance().addEventHandler(new ILiveEventHandler() {
            @Override
            public void onJoinRoomSuccess(int roomId, String roomRole) {
                super.onJoinRoomSuccess(roomId, roomRole);
            }

            @Override
            public void onJoinRoomFailed(int roomId, String roomRole, int errCode, String errMsg) {
                super.onJoinRoomFailed(roomId, roomRole, errCode, errMsg);
            }
        });
        }
        // Returns the SDK's synchronous return code; whether the room was actually entered is
        // known only later through loginCallBack.
        return ILiveRoomManager.getInstance().createRoom(roomID, hostOption,
                loginCallBack);
    }

    /**
     * 加入房间,
     *
     * @param roomID
     * @param sig
     */
    public int joinRoom(int roomID, String sig) {
        // Same guards as createRoom: no view or an out-of-range ID returns 0 without calling the
        // SDK.
        if (iRoomView == null) {
            return 0;
        }
        if (!isValidRoomId(roomID)) {
            LogUtils.w(TAG, "roomid exception" + roomID);
            FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "roomId.log", "joinRoom roomid exception" + roomID);
            return 0;
        }
        // 进房配置
        ILiveRoomOption option = new ILiveRoomOption<>()
                .privateMapKey(
                        sig)
                .imsupport(
                        false) // 默认情况下SDK会接管Event，但拥有第三方IM的开发者请传值false。
                .exceptionListener(
                        this)// 当出现SDK不可控错误，会回调该异常
                .roomDisconnectListener(this)//监听房间连接断开消息
                .controlRole("user")
                .autoCamera(true) // 是否自动打开摄像头（异步接口，单画面渲染建议首先设置为false再手动开启[界面初始化成功]，多画面渲染本地需要首先设置true）
                .autoMic(true) // 是否自动打开麦克风（异步接口，会影响IM聊天室外部接口调用）
                .autoRender(false)
                .setRequestViewLisenter(this)
                .setRoomMemberStatusLisenter(this);
        // 开始进房
        return ILiveRoomManager.getInstance().joinRoom(roomID, option, new ILiveCallBack() {
            // Same success handling as createRoom: set the flag, then notify the view or leave the
            // room if the view is gone.
            @Override
            public void onSuccess(Object enable) {
                FlagConstant.TENCENT_ISROOM = true;
                if (iRoomView != null) {
                    FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "join room success and enable=" + enable + "\n");
                    iRoomView.onEnterRoom(enable);
                } else {
                    FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "join room success but need quitRoom=" + enable + "\n");
                    if (isEnterRoom()) {
                        quitRoomFast();
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The module, message and code are concatenated with no separators before being
                // forwarded.
                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "join room fail=" + module + errMsg + errCode + "\n");
                if (iRoomView != null) {
                    iRoomView.onEnterRoomFailed(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 退出房间
     *
     * @return
     */
    public int quitRoom() {
        // Both outcomes clear the shared flag, so after any quit attempt, successful or not, the
        // app treats itself as out of the room.
        return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object enable) {
                FlagConstant.TENCENT_ISROOM = false;
                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "exit room success=" + "\n");
                if (iRoomView != null) {
                    iRoomView.onQuitRoomSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                FlagConstant.TENCENT_ISROOM = false;
                FileUtils.writeWarnInfo(FileUtils.SAVEDIR_QCLOUD_LOG + File.separator + "RoomInfo.log", "exit room fail=" + module + errMsg + errCode + "\n");
                if (iRoomView != null) {
                    iRoomView.onQuitRoomFailed(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 打开或关闭摄像头
     */
    public void enableCamera(final boolean isEnable) {
        // With SurfaceTexture rendering the camera can be switched at once. With SurfaceView it
        // must wait until the surface exists, so enabling is deferred into the root view's
        // surface-create listener and the view is told a listener was registered.
        if (ILiveSDK.getInstance().isUseSurfaceTexture()) {
            ILiveRoomManager.getInstance().enableCamera(
                    0, isEnable);
        } else {
            if (ILiveRoomManager.getInstance().isSurfaceViewCreated()) {
                ILiveRoomManager.getInstance().enableCamera(
                        0, isEnable);
                // onEnableCamera is sent only on this immediate SurfaceView path, not on the
                // SurfaceTexture path above.
                iRoomView.onEnableCamera();
            } else {
                rootView.setSurfaceCreateListener(() -> ILiveRoomManager.getInstance().enableCamera(
                        0, isEnable));
                iRoomView.onRegisterSurfaceCreateListener();
            }
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Toggles between camera 0 and 1: current id 0 gives 1, and any other id, 1 included,
        // gives 0.
        int cameraId = ILiveRoomManager.getInstance().getCurCameraId();
        ILiveRoomManager.getInstance().switchCamera(
                cameraId == 0 ? 1
                        : 0);
    }

    /**
     * 打开或关闭麦克风
     */
    public void enableAudio(boolean isEnable) {
        ILiveRoomManager.getInstance().enableMic(isEnable);
    }

    public void onPause() {
        ILiveRoomManager.getInstance().onPause();
    }

    public void onResume() {
        ILiveRoomManager.getInstance().onResume();
    }

    /**
     * 当出现SDK不可控错误，会回调该异常
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        if (iRoomView != null) {
            iRoomView.onException(exceptionId, errCode, errMsg);
        }
    }

    /**
     * 监听获知房间断开消息（主动退出房间不会收到）
     *
     * @param reason 断开原因
     * @param errMsg 错误信息
     */
    @Override
    public void onRoomDisconnect(int reason, String errMsg) {
        if (iRoomView != null) {
            // The reason code is passed twice, once converted to text (e.g. 5 becomes "5") and
            // once as the int.
            iRoomView.onRoomDisconnect(reason + "", reason, errMsg);
        }
    }

    /**
     * 视图请求完成通知，render能够感应view的添加和移除，内部代理view的添加和移除并回调该接口。
     *
     * @param identifiers 用户标识列表
     * @param views       视图列表
     * @param result      请求结果
     */
    @Override
    public void onComplete(String[] identifiers, AVView[] views, int result,
                           int errCode, String errMsg) {
        // A null list is treated as a failed view request: the room is left if entered, and the
        // view is not notified.
        if (identifiers == null) {
            if (isEnterRoom()) {
                quitRoomFast();
            }
            return;
        }
        // A missing view or root view, or an empty list, drops the result silently; the length
        // check also keeps identifiers[0] in the log in range.
        if (iRoomView != null && rootView != null && identifiers.length > 0) {
            LogUtils.w(TAG, "status Code=" + "ONComplete" + "=" + identifiers[0]);
            iRoomView.onComplete(identifiers, views, result, errCode, errMsg);
        }
    }

    @Override
    public void onCameraPreviewChanged(int cameraId) {
    }

    @Override
    public void onCameraEnable(int cameraId) {
        Log.w(TAG, "onCameraEnable: " + cameraId);
    }

    @Override
    public void onCameraDisable(int cameraId) {
        Log.w(TAG, "onCameraDisable: " + (cameraId == 0 ? "后置" : "前置摄像头不可用"));
    }

    public boolean statusEnable() {
        // True when the IM layer reports a logged-in user whose id is non-empty.
        return !StringUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    @Override
    public boolean onEndpointsUpdateInfo(
            int eventid,
            final String[] updateList) {
        if (iRoomView != null) {
            // updateList must be non-null here; each entry is logged with its position before the
            // event is handled.
            for (int i = 0; i < updateList.length; i++) {
                LogUtils.w(TAG, "position=" + i + "status Code=" + eventid + "  userId=" + updateList[i]);
            }
            // Event 4 removes the user's video data and closes their view before notifying; event
            // 3 only notifies; any other id is just logged.
            switch (eventid) {
                case 4:
                    // 移除该用户的摄像头画面
                    for (String updateUser : updateList) {
                        ILiveSDK.getInstance().getContextEngine().removeUserVideoData(updateUser, 1);
                        rootView.closeUserView(updateUser, 1, true);

                        iRoomView.onUserStatusUpdate(updateUser, eventid);
                    }
                    break;
                case 3:
                    for (String updateUser : updateList) {
                        iRoomView.onUserStatusUpdate(updateUser, eventid);
                    }
                    break;
            }
        }
        // Returns false for every event.
        return false;
    }

    /**
     * 移除该view
     *
     * @param identifier
     */
    public void removeView(String identifier) {
        if (rootView != null) {
            // Closes the same view type, 1, that event 4 closes in onEndpointsUpdateInfo.
            rootView.closeUserView(identifier, 1,
                    true);
        }
    }

    public boolean isEnterRoom() {
        return ILiveRoomManager.getInstance().isEnterRoom();
    }

    public void quitRoomFast() {
        // Quits without a callback, so neither the shared flag nor the view is updated, unlike
        // quitRoom.
        ILiveRoomManager.getInstance().quitRoom();
    }

    /**
     * 在Activity 的 onDestroy 中使用
     */
    public void onDestroy() {
        // The SDK is shut down first; the references are then cleared so any later callbacks find
        // a null view and skip it.
        ILiveRoomManager.getInstance().onDestory();
        rootView = null;
        iRoomView = null;
    }

    /**
     * 判断是否是合法的ID
     */
    private boolean isValidRoomId(int roomId) {
        // Lower bound exclusive, upper inclusive: 2 and 10000000 pass, 1 and 10000001 fail.
        return roomId > 1 && roomId <= 10000000;
    }
}
