/*
 * Stores each session value as a string under its own key in one private shared-preferences file.
 * Every getter goes through get, which falls back to "". Every setter goes through put, which
 * turns null into "" and saves with apply in the background. As a result, callers never see null,
 * and an unset value cannot be told from a cleared one. The alias getters read another value's
 * key, so writing that value changes all of its names at once.
 */
package com.pritatra.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the chosen community of the older screens, kept in shared preferences so
 * that the next start can log in again. Some values are read under a second name: the remembered
 * login (savedUserName/savedPassword) is the account/password of the automatic login, the phone
 * number is also the account name, the user name also the nick name and the icon the photo.
 */
public class UserSession {
	private final SharedPreferences prefs;

	public UserSession(Context context) {
		// Every instance opens the same named file, so values written through one instance are
		// read by any other.
		prefs = context.getSharedPreferences("old_user_session", Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" for a key never written.
	 */
	private String get(String key) {
		return prefs.getString(key, "");
	}

	private void put(String key, String value) {
		// apply returns before the write reaches disk, but a getter called right after it already
		// sees the new value.
		prefs.edit().putString(key, value == null ? "" : value).apply();
	}

	public String getLaunchFlag() { return get("launchFlag"); }
	public void setLaunchFlag(String v) { put("launchFlag", v); }
	public String getSavedUserName() { return get("savedUserName"); }
	public void setSavedUserName(String v) { put("savedUserName", v); }
	/**
	 * getAccount has no key of its own; setSavedUserName is the only way to change it.
	 */
	public String getAccount() { return getSavedUserName(); }
	public void setSavedPassword(String v) { put("savedPassword", v); }
	public String getPassword() { return get("savedPassword"); }
	public String getUserId() { return get("userId"); }
	public void setUserId(String v) { put("userId", v); }
	public String getUserName() { return get("userName"); }
	public void setUserName(String v) { put("userName", v); }
	public String getNickName() { return getUserName(); }
	public String getUserType() { return getUserName(); }
	/**
	 * Writes the userName key, so getUserName, getNickName and getUserType all return the new
	 * value.
	 */
	public void setNickName(String v) { setUserName(v); }
	public String getRealName() { return get("realName"); }
	public void setRealName(String v) { put("realName", v); }
	public String getTelNo() { return get("telNo"); }
	public void setTelNo(String v) { put("telNo", v); }
	/**
	 * getUserTel, getPhone and getAccountName all read telNo, so setTelNo changes all three.
	 */
	public String getUserTel() { return getTelNo(); }
	public String getPhone() { return getTelNo(); }
	public String getAccountName() { return getTelNo(); }
	public String getEmail() { return get("email"); }
	public void setEmail(String v) { put("email", v); }
	public String getUserIcon() { return get("userIcon"); }
	public void setUserIcon(String v) { put("userIcon", v); }
	/**
	 * getPhotoUrl reads userIcon, so it changes only through setUserIcon.
	 */
	public String getPhotoUrl() { return getUserIcon(); }
	public String getIdentityId() { return get("identityId"); }
	public void setIdentityId(String v) { put("identityId", v); }
	public String getIdentityType() { return get("identityType"); }
	public void setIdentityType(String v) { put("identityType", v); }
	public void setIdentityTypeName(String v) { put("identityTypeName", v); }
	public String getProjectId() { return get("projectId"); }
	public void setProjectId(String v) { put("projectId", v); }
	public String getProjectName() { return get("projectName"); }
	public void setProjectName(String v) { put("projectName", v); }
	public String getBuildingId() { return get("buildingId"); }
	public void setBuildingId(String v) { put("buildingId", v); }
	public String getRoomId() { return get("roomId"); }
	public void setRoomId(String v) { put("roomId", v); }
	public String getCityId() { return get("cityId"); }
	public void setCityId(String v) { put("cityId", v); }
	public void setCityName(String v) { put("cityName", v); }
	public String getCityNameEn() { return get("cityNameEn"); }
	public void setCityNameEn(String v) { put("cityNameEn", v); }
	public String getPosX() { return get("posX"); }
	public void setPosX(String v) { put("posX", v); }
	public String getPosY() { return get("posY"); }
	public void setPosY(String v) { put("posY", v); }
	public void setQuestionUrl(String v) { put("questionUrl", v); }
	public String getServiceTel() { return get("serviceTel"); }
	public void setServiceTel(String v) { put("serviceTel", v); }
	/**
	 * This class only reads these last four keys; it has no setters for them, so they return ""
	 * unless the file already holds them.
	 */
	public String getCustomerId() { return get("customerId"); }
	public String getHouseId() { return get("houseId"); }
	public String getBaiduUserId() { return get("baiduUserId"); }
	public String getBaiduChannelId() { return get("baiduChannelId"); }
}
