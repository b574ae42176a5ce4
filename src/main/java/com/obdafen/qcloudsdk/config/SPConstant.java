/*
 * Keys under which SpValue keeps SDK login status, project details, call type, telephone and the
 * serialized user in SharedPreferences.
 */
package com.obdafen.qcloudsdk.config;

/**
 * SharePreference 常量
 */
public class SPConstant {
    //当前腾讯云视频SDK可用状态
    public static final String SP_QCLOUD_INSTATUS = "sp_qcloud_instatus";

    //项目的名称
    public static final String SP_PRO_NAME = "project_name";

    public static final String SP_FIRST_NAME = "project_first_name";

    //腾讯云视频SDK的电话号码
    public static final String SP_USER_TELEPHONE = "sp_user_telephone";

    //腾讯云视频通信 可用SDK类型 1：为腾讯云  2：为DP
    public static final String SP_CLOUD_PROJECT_TYPE = "sp_cloud_project_type";

    //用户信息
    public static final String SP_KEY_USER = "sp_key_user";
}
