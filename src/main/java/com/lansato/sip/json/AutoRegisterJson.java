/*
 * Builds the request body for automatic registration. Five string fields, one of them a preset
 * device descriptor, are wrapped under an "autoregister" key.
 */
package com.lansato.sip.json;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRegisterJson {

	private String userName;

	private String password;//密码

	/**
	 * Preset descriptor sent as "dev". It has no setter, so each request carries this value unless
	 * the field itself is edited.
	 */
	private String dev = "WRTSIP-SMARTHOME-@ECB-IP-N-801D@-V1.0.0";

	private String deviceCode;
	
	private String devPassword;
	
	/** 获取JSONObject */
	public JSONObject getJson() {
		try {
			// Each null field is written as an empty string, so the inner object always holds all
			// five keys. The result looks like
			// {"autoregister":{"userName":..,"password":..,"dev":..,"deviceCode":..,"devPassword":..}}.
			JSONObject json = new JSONObject();
			json.put("userName", userName == null ? "" : userName);
			json.put("password", password == null ? "" : password);
			json.put("dev", dev == null ? "" : dev);
			json.put("deviceCode", deviceCode == null ? "" : deviceCode);
			json.put("devPassword", devPassword == null ? "" : devPassword);
			JSONObject res = new JSONObject();
			res.put("autoregister", json);
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getDevPassword() {
		return devPassword;
	}

	public void setDevPassword(String devPassword) {
		this.devPassword = devPassword;
	}
	
}
