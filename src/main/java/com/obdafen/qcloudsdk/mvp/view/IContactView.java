/*
 * Callbacks for the contact screen. Each request reports either a success with its parsed data or
 * a failure with a message string.
 */
package com.obdafen.qcloudsdk.mvp.view;

import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

/**
 * 联系人列表视图
 */
public interface IContactView {

    void onGetWorkUserInfoSuccess(WorkUserInfoVo workUserInfoVo);

    void onGetWorkUserInfoFailed(String msg);

    void onGetUserVideoUidSuccess(UserVideoListVo userVideoListVo);

    void onGetUserVideoUidFailed(String msg);

    void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo);

    void onGetOnlineUserFailed(String msg);
}
