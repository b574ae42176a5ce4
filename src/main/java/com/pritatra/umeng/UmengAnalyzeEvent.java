/*
 * Event keys that UmengAnalyze.onEvent switches on to pick each section prefix, and which it also
 * sends as the Umeng event id.
 */
package com.pritatra.umeng;

public class UmengAnalyzeEvent {
    //首页：
    public static final String HomeCommonMenu = "HomeCommonMenu";
    // 服务
    public static final String MoreService = "MoreService";
    // 社区
    public static final String CommunityPopularActivities = "CommunityPopularActivities";
    // 电商
    public static final String ECommerce = "ECommerce";
    // 我的
    public static final String My = "My";
    // 手机开门
    public static final String PhoneOpenDoor = "PhoneOpenDoor";

}
