/*
 * Reply to the online check: one CheckOnlineVo per account, held in the list named uid.
 */
package com.obdafen.qcloudsdk.net.vo;

import java.util.List;

/**
 * 视频通信用户在线状态列表
 */
public class CheckOnlineListVo {

    private List<CheckOnlineVo> uid;

    public List<CheckOnlineVo> getUid() {
        return uid;
    }
}
