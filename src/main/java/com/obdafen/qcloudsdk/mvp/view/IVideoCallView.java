/*
 * Callbacks for a call screen: the room ticket request and the call history upload each report
 * success or a failure message.
 */
package com.obdafen.qcloudsdk.mvp.view;

import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;

/**
 * 发起/接听呼叫视图
 */
public interface IVideoCallView {

    void onAddVideoHistorySuccess(BaseResult baseResult);

    void onAddVideoHistoryFailed(String msg);

    void onGetRoomKeyIdSuccess(RoomKeyIdVo roomKeyIdVo);

    void onGetRoomKeyIdFailed(String msg);
}
