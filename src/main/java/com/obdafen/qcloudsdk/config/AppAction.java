/*
 * Holds the intent action string for the Tencent cloud video service.
 */
package com.obdafen.qcloudsdk.config;

public class AppAction {
    //腾讯视频通讯的Service action
    public static final String TENCENT_CLOUD_VIDEO_SERVICE_ACTION = "com.obdafen.qcloudsdk.service.action.QCloudService";
}
