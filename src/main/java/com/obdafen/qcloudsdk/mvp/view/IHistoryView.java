/*
 * Callbacks for history and online status. The four history methods default to doing nothing, so
 * an implementer must supply only showError and the two online callbacks.
 */
package com.obdafen.qcloudsdk.mvp.view;

import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;

/**
 * 通话记录视图；只查在线状态的视图可不处理记录回调
 */
public interface IHistoryView {

    void showError(int code);

    void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo);

    void onGetOnlineUserFailed(String msg);

    default void onGetVideoHistorySuccess(VideoHistoryVo videoHistoryVo) {
    }

    default void onGetVideoHistoryFailed(String msg) {
    }

    default void onDeleteVideoHistorySuccess(BaseResult baseResult) {
    }

    default void onDeleteVideoHistoryFailed(String msg) {
    }
}
