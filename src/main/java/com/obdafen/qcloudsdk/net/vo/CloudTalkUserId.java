/*
 * Builds the video account id from the project code and telephone held by SpValue, read fresh on
 * each call, so a change of either shows in the next id.
 */
package com.obdafen.qcloudsdk.net.vo;

import com.obdafen.qcloudsdk.config.SpValue;

/**
 * 腾讯云视频账号：项目编码为前缀，如 "P001-user-13800000000"
 */
public class CloudTalkUserId {

    public static String getPrefix() {
        return SpValue.getInstance().getProjectCode();
    }

    public static String getLoginQCloudId() {
        return getPrefix() + "-user-" + SpValue.getInstance().getTelephone();
    }
}
