package com.pritatra.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and the chosen community of the older screens, held in memory for the whole
 * process. The screens fill it from UserSession after login and when the community changes.
 */
public class AppConfig {
	public static String userId = "";
	public static String userName = "";
	public static String realName = "";
	public static String nickName = "";
	public static String accountName = "";
	public static String telNo = "";
	public static String phone = "";
	public static String userPhone = "";
	public static String customerId = "";
	public static String houseId = "";
	public static String identityId = "";
	public static String identityType = "";
	public static String identityTypeName = "";
	public static String projectId = "";
	public static String projectName = "";
	public static String buildingId = "";
	public static String roomId = "";
	public static String cityId = "";
	public static String currentCityId = "";
	public static String cityNameEn = "";
	public static String posX = "";
	public static String posY = "";
	public static String serviceTel = "";
	public static String baiduUserId = "";
	public static String baiduChannelId = "";
	public static List informationList = new ArrayList();
}
