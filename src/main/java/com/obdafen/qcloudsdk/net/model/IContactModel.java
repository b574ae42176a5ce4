/*
 * Data requests for contacts, call history, online status and room tickets. Each method takes its
 * parameters and reports through its own nested listener. Every listener has one success method
 * and one failure method, and failures carry only a message string.
 */
package com.obdafen.qcloudsdk.net.model;

import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.net.vo.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

/**
 * 联系人、通话记录、在线状态和房间票据的数据接口
 */
public interface IContactModel {

    void getWorkUserInfo(String userId, String token, String companyId, String userUid, String workCode, onGetWorkUserInfoListener listener);

    void getUserVideoUid(String userId, String token, onGetUserVideoUidListener listener);

    /**
     * createTime and callUseTime are typed as strings, so any formatting happens before this call.
     */
    void addVideoHistory(String userId, String token, String receiveUserId, String receiveUserName, String callUrl, String state, String createTime, String callUseTime, String deviceName, onAddVideoHistoryListener listener);

    /**
     * The paging values page and size are typed as strings.
     */
    void getVideoHistoryList(String userId, String token, String page, String size, onGetVideoHistoryListener listener);

    void deleteVideoHistoryList(String userId, String token, String videourl, onDeleteVideoHistoryListener listener);

    void getSearchUserByName(String userId, String token, String name, String page, String size, onGetSearchUserListener listener);

    /**
     * Takes only userId, with no token, unlike the other requests.
     */
    void checkUserOnline(String userId, onGetUserStatusListener listener);

    /**
     * role is a varargs parameter, so callers may omit it; the listener comes first because
     * varargs must be last.
     */
    void getRoomKeyId(onGetLoginRoomKeyListener listener, String roomId, int... role);

    interface onGetWorkUserInfoListener {
        void onGetWorkUserInfoSuccess(WorkUserInfoVo workUserInfoVo);

        void onGetWorkUserInfoFailed(String msg);
    }

    interface onGetUserVideoUidListener {
        void onGetUserVideoUidSuccess(UserVideoListVo userVideoListVo);

        void onGetUserVideoUidFailed(String msg);
    }

    /**
     * Search results reuse WorkUserInfoVo, the same type as the work-user lookup.
     */
    interface onGetSearchUserListener {
        void onGetSearchUserSuccess(WorkUserInfoVo workUserInfoVo);

        void onGetSearchUserFailed(String msg);
    }

    interface onGetVideoHistoryListener {
        void onGetVideoHistorySuccess(VideoHistoryVo videoHistoryVo);

        void onGetVideoHistoryFailed(String msg);
    }

    interface onAddVideoHistoryListener {
        void onAddVideoHistorySuccess(BaseResult baseResult);

        void onAddVideoHistoryFailed(String msg);
    }

    interface onDeleteVideoHistoryListener {
        void onDeleteVideoHistorySuccess(BaseResult baseResult);

        void onDeleteVideoHistoryFailed(String msg);
    }

    interface onGetUserStatusListener {
        void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo);

        void onGetOnlineUserFailed(String msg);
    }

    /**
     * Named onGetLoginRoomKey…, not onGetRoomKeyId… as in IVideoCallView; the two interfaces are
     * separate types.
     */
    interface onGetLoginRoomKeyListener {
        void onGetLoginRoomKeySuccess(RoomKeyIdVo roomKeyIdVo);

        void onGetLoginRoomKeyFailed(String msg);
    }
}
