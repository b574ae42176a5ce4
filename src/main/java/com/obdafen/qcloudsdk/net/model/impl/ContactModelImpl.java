/*
 * Implements the contact operations as thin adapters over NetWorkWrapper. Every method with a body
 * passes its arguments unchanged to one wrapper call, together with an anonymous HttpHandler typed
 * to the expected response object. On success the parsed content object goes to the listener's
 * success method; on failure only the ServerTip message string reaches the listener. No state is
 * kept between calls, so the methods may be called in any order. Each listener hears back only
 * through the handler, at whatever time and on whatever thread HttpHandler invokes it.
 */
package com.obdafen.qcloudsdk.net.model.impl;

import com.obdafen.qcloudsdk.net.model.IContactModel;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.net.vo.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

public class ContactModelImpl implements IContactModel {

    @Override

    public void getWorkUserInfo(String userId, String token, String companyId, String userUid, String workCode, final onGetWorkUserInfoListener listener) {

        // All five identifying strings go to the wrapper in the order they arrive; nothing here
        // checks them for null or empty values.
        NetWorkWrapper.getWorkUserInfo(userId, token, companyId, userUid, workCode, new HttpHandler<WorkUserInfoVo>() {
            @Override
            public void onSuccess(ServerTip tip, WorkUserInfoVo content) {
                listener.onGetWorkUserInfoSuccess(content);
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Only the message field of the tip is forwarded; no other part of the ServerTip
                // reaches the listener.
                listener.onGetWorkUserInfoFailed(tip.message);
            }
        });

    }

    @Override
    public void getUserVideoUid(String userId, String token, final onGetUserVideoUidListener listener) {
        NetWorkWrapper.getUserVideoUid(userId, token, new HttpHandler<UserVideoListVo>() {
            @Override
            public void onSuccess(ServerTip tip, UserVideoListVo content) {
                listener.onGetUserVideoUidSuccess(content);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetUserVideoUidFailed(tip.message);
            }
        });
    }

    @Override
    public void addVideoHistory(String userId, String token, String receiveUserId, String receiveUserName, String callUrl, String state, String createTime, String callUseTime, String deviceName, final onAddVideoHistoryListener listener) {
        // All nine string arguments, including createTime and callUseTime, travel exactly as
        // given, so no formatting of times or durations happens at this layer.
        NetWorkWrapper.addUserVideoHistory(userId, token, receiveUserId, receiveUserName, callUrl, state, createTime, callUseTime, deviceName, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult content) {
                listener.onAddVideoHistorySuccess(content);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onAddVideoHistoryFailed(tip.message);
            }
        });
    }

    @Override
    public void getVideoHistoryList(String userId, String token, String page, String size, final onGetVideoHistoryListener listener) {
        // page and size stay strings and pass through untouched, so paging values are neither
        // parsed nor range-checked here.
        NetWorkWrapper.getUserVideoHistory(userId, token, page, size, new HttpHandler<VideoHistoryVo>() {
            @Override
            public void onSuccess(ServerTip tip, VideoHistoryVo content) {
                listener.onGetVideoHistorySuccess(content);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetVideoHistoryFailed(tip.message);
            }
        });
    }

    @Override
    public void deleteVideoHistoryList(String userId, String token, String videourl, final onDeleteVideoHistoryListener listener) {
        // The record to delete is identified only by videourl, the third wrapper argument.
        NetWorkWrapper.deleteUserVideoHistory(userId, token, videourl, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult content) {
                listener.onDeleteVideoHistorySuccess(content);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onDeleteVideoHistoryFailed(tip.message);
            }
        });
    }

    @Override
    public void getSearchUserByName(String userId, String token, String name, String page, String size, final onGetSearchUserListener listener) {
    }

    @Override
    public void checkUserOnline(String userId, final onGetUserStatusListener listener) {
        // Unlike the other calls, this one sends userId alone, with no token.
        NetWorkWrapper.getUserOnlineList(userId, new HttpHandler<CheckOnlineListVo>() {
            @Override
            public void onSuccess(ServerTip tip, CheckOnlineListVo content) {
                listener.onGetOnlineUserSuccess(content);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetOnlineUserFailed(tip.message);
            }
        });
    }

    @Override
    public void getRoomKeyId(final onGetLoginRoomKeyListener listener, String roomId, int... role) {
        // The handler goes first and roomId plus the role array last, matching the wrapper's
        // parameter order; under varargs rules a caller that passes no roles gives an empty array,
        // not null.
        NetWorkWrapper.getRoomPrivateMapKey(new HttpHandler<RoomKeyIdVo>() {
            @Override
            public void onSuccess(ServerTip tip, RoomKeyIdVo content) {
                listener.onGetLoginRoomKeySuccess(content);
            }

            @Override
            public void onFailure(ServerTip tip) {
                listener.onGetLoginRoomKeyFailed(tip.message);
            }
        }, roomId, role);
    }


}
