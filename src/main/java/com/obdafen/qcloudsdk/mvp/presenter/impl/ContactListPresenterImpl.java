/*
 * Presenter that sends contact, history, online status and room key requests to a ContactModelImpl
 * and hands each result back to the view it was built for. Each constructor binds exactly one of
 * three view kinds, and each working request method first checks that its view is bound, so a
 * presenter made for the history screen ignores a room login request. The model calls back into
 * this object through the listener interfaces it implements, and each callback forwards only to a
 * bound view. onDestroy unbinds all views, after which requests do nothing and late results are
 * dropped.
 */
package com.obdafen.qcloudsdk.mvp.presenter.impl;

import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.presenter.IContactListPresenter;
import com.obdafen.qcloudsdk.mvp.view.IContactView;
import com.obdafen.qcloudsdk.mvp.view.IHistoryView;
import com.obdafen.qcloudsdk.mvp.view.IVideoCallView;
import com.obdafen.qcloudsdk.net.model.IContactModel;
import com.obdafen.qcloudsdk.net.model.impl.ContactModelImpl;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.net.vo.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

/**
 * Presenter处理业务逻辑；
 * 当前Presenter绑定：联系人列表若干视图界面、发起呼叫视图界面、视频通话接收数据数据视图界面
 */

public class ContactListPresenterImpl implements IContactListPresenter, IContactModel.onGetWorkUserInfoListener,
    IContactModel.onGetUserVideoUidListener, IContactModel.onGetSearchUserListener, IContactModel.onGetVideoHistoryListener,
    IContactModel.onAddVideoHistoryListener, IContactModel.onDeleteVideoHistoryListener, IContactModel.onGetUserStatusListener
    , IContactModel.onGetLoginRoomKeyListener {

    /**
     * Set by each of the three init methods, so it is non-null once construction finishes.
     */
    private IContactModel mContactModel;

    private IContactView mContactView;

    private IHistoryView mHistoryView;

    private IVideoCallView mVideoCallView;

    /**
     * Binds the contact list view; only getUserVideoUid and getOnlineUser requests reach the model
     * on this presenter.
     */
    public ContactListPresenterImpl(IContactView iContactView) {
        initIContactListView(iContactView);
    }

    /**
     * Binds the history view; only history fetch, history delete and online status requests reach
     * the model.
     */
    public ContactListPresenterImpl(IHistoryView iHistoryView) {
        initIHistoryView(iHistoryView);
    }

    /**
     * Binds the call view; only addUserVideoHistory and loginRoom requests reach the model.
     */
    public ContactListPresenterImpl(IVideoCallView videoView) {
        initIVideoCallView(videoView);
    }

    @Override
    public void getWorkUserInfo(String projectCode, String deptId, String phone){
    }

    @Override
    public void getSearchUser(String projectCode, String keyword, String deptId) {
    }

    @Override
    public void getBuildingInfo(String projectCode, String userId, String cellId, int floor) {
    }

    /**
     * 查询员工视频通话时用到的sip信息
     * @param uid 员工id
     */
    @Override
    public void getUserVideoUid(String uid) {
        // Without a bound contact view the request is skipped, which includes every call after
        // onDestroy.
        if (mContactView != null) {
            mContactModel.getUserVideoUid("", uid, this);
        }
    }

    /**
     * 视频通讯 - 查询联系人 获取历史通话记录
     * @param projectCode 项目Code
     * @param telephone 登获取员工信息的人电话
     */
    @Override
    public void getUserVideoHistory(String projectCode, String telephone) {
        // Only a presenter built with a history view sends this; the result returns through
        // onGetVideoHistorySuccess or onGetVideoHistoryFailed.
        if (mHistoryView != null) {
            mContactModel.getVideoHistoryList("", "", projectCode, telephone, this);
        }
    }

    /**
     * 添加视频通话历史记录
     * @param userId 用户id
     * @param callType 呼叫类型 1：呼入被叫；2：呼出主叫
     * @param srcNumber 呼叫主叫 如果 callType=1，则是对方；如果 callType=2，则是自己
     * @param dstNumber 呼叫被叫 如果 callType=1，则是自己；如果 callType=2，则是对方
     * @param coverUrl 呼叫人主号
     * @param callDate 呼叫时间
     * @param durSeconds 通话时长
     */
    @Override
    public void addUserVideoHistory(String userId, String callType, String srcNumber, String dstNumber, String coverUrl, String callDate, String durSeconds) {

        if (mVideoCallView != null) {
            // Project code and name are not parameters here; they come from SpValue, which reads
            // them from the stored user, so a user must have been saved (QCloudSDk.login does
            // this) for them to be non-null.
            mContactModel.addVideoHistory(SpValue.getInstance().getProjectCode(), userId, callType, srcNumber,
                dstNumber, coverUrl, callDate, durSeconds, SpValue.getInstance().getProjectName(), this);
        }
    }

    /**
     * 删除视频通话历史记录
     * @param contactId 用户id
     * @param callList 要删除通话id，即历史记录id
     * 例：1,2,5
     */
    @Override
    public void deleteVideoHistoryList(String contactId, String callList) {
        if (mHistoryView != null) {
            mContactModel.deleteVideoHistoryList("", contactId, callList, this);
        }

    }

    /**
     * 查询腾讯云用户视频通信在线状态
     * @param uids  example1=111111&example2=12345&example3=44444
     */
    @Override
    public void getOnlineUser(String uids) {
        // Either a history or a contact view is enough, because the result is delivered to both
        // kinds.
        if (mHistoryView != null || mContactView != null) {
            mContactModel.checkUserOnline(uids, this);
        }
    }

    @Override
    public void loginRoom(String roomId, int... roleType) {
        if (mVideoCallView != null) {
            // The role types reach the model as the array built by the varargs call, which is
            // empty when the caller passes none.
            mContactModel.getRoomKeyId(this, roomId, roleType);
        }
    }

    /**
     * 绑定联系人列表相关数据的View视图
     */
    private void initIContactListView(IContactView iContactListView) {
        mContactView = iContactListView;
        mContactModel = new ContactModelImpl();
    }

    /**
     * 绑定视频通话历史相关数据的View视图
     */
    private void initIHistoryView(IHistoryView iHistoryView) {
        mHistoryView = iHistoryView;
        mContactModel = new ContactModelImpl();
    }

    /**
     * 绑定视频通话接收和发起呼叫Call相关数据的View视图
     */
    private void initIVideoCallView(IVideoCallView videoCallView) {
        mVideoCallView = videoCallView;
        mContactModel = new ContactModelImpl();
    }

    /**
     * Each forwarding callback re-checks its view, because the model can answer after onDestroy
     * has cleared it; with a null view the result is discarded.
     */
    @Override
    public void onGetWorkUserInfoSuccess(WorkUserInfoVo workUserInfoVo) {
        if (mContactView != null) {
            mContactView.onGetWorkUserInfoSuccess(workUserInfoVo);
        }
    }

    @Override
    public void onGetWorkUserInfoFailed(String msg) {
        if (mContactView != null) {
            mContactView.onGetWorkUserInfoFailed(msg);
        }
    }

    @Override
    public void onGetSearchUserSuccess(WorkUserInfoVo workUserInfoVo) {

    }

    @Override
    public void onGetSearchUserFailed(String msg) {

    }

    @Override
    public void onGetUserVideoUidSuccess(UserVideoListVo userVideoListVo) {
        if (mContactView != null) {
            mContactView.onGetUserVideoUidSuccess(userVideoListVo);
        }
    }

    @Override
    public void onGetUserVideoUidFailed(String msg) {
        if (mContactView != null) {
            mContactView.onGetUserVideoUidFailed(msg);
        }
    }

    @Override
    public void onGetVideoHistorySuccess(VideoHistoryVo videoHistoryVo) {
        if (mHistoryView != null) {
            mHistoryView.onGetVideoHistorySuccess(videoHistoryVo);
        }
    }

    @Override
    public void onGetVideoHistoryFailed(String msg) {
        if (mHistoryView != null) {
            mHistoryView.onGetVideoHistoryFailed(msg);
        }
    }

    @Override
    public void onAddVideoHistorySuccess(BaseResult baseResult) {
        if (mVideoCallView != null) {
            mVideoCallView.onAddVideoHistorySuccess(baseResult);
        }
    }

    @Override
    public void onAddVideoHistoryFailed(String msg) {
        if (mVideoCallView != null) {
            mVideoCallView.onAddVideoHistoryFailed(msg);
        }
    }

    @Override
    public void onDeleteVideoHistorySuccess(BaseResult baseResult) {
        if (mHistoryView != null) {
            mHistoryView.onDeleteVideoHistorySuccess(baseResult);
        }
    }

    @Override
    public void onDeleteVideoHistoryFailed(String msg) {
        if (mHistoryView != null) {
            mHistoryView.onDeleteVideoHistoryFailed(msg);
        }
    }

    /**
     * 在线状态获取
     */
    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo) {
        // Both checks run independently, but a presenter has only one view bound, so at most one
        // of them forwards.
        if (mHistoryView != null) {
            mHistoryView.onGetOnlineUserSuccess(checkOnlineListVo);
        }
        if (mContactView != null) {
            mContactView.onGetOnlineUserSuccess(checkOnlineListVo);
        }
    }

    @Override
    public void onGetOnlineUserFailed(String msg) {
        if (mHistoryView != null) {
            mHistoryView.onGetOnlineUserFailed(msg);
        }
        if (mContactView != null) {
            mContactView.onGetOnlineUserFailed(msg);
        }
    }

    @Override
    public void onGetLoginRoomKeySuccess(RoomKeyIdVo roomKeyIdVo) {
        if (mVideoCallView != null) {
            mVideoCallView.onGetRoomKeyIdSuccess(roomKeyIdVo);
        }
    }

    @Override
    public void onGetLoginRoomKeyFailed(String msg) {
        if (mVideoCallView != null) {
            mVideoCallView.onGetRoomKeyIdFailed(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the views, not the model, is what disables the presenter: every working request
        // and forwarding callback tests a view for null first.
        mContactView = null;
        mHistoryView = null;
        mVideoCallView = null;
    }

}
