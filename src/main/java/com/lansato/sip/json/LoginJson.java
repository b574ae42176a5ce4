/*
 * Builds a login request with user name and password at the top level. A nested "dev-info" object
 * holds the device descriptor from MyApplication.DEV and a ca value.
 */
package com.lansato.sip.json;

import com.lansato.sip.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJson {

	private String userName;

	private String password;//密码

	/**
	 * Final and without a setter, so only ca, user name and password vary between requests.
	 */
	private final String dev = MyApplication.DEV;

	private String ca;

	/** 获取JSONObject */
	public JSONObject getJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("userName", userName == null ? "" : userName);
			json.put("password", password == null ? "" : password);
			// Nesting gives {"login":{"userName":..,"password":..,"dev-info":{"dev":..,"ca":..}}},
			// with null fields written as empty strings.
			JSONObject json2 = new JSONObject();
			json2.put("dev", dev == null ? "" : dev);
			json2.put("ca", ca == null ? "" : ca);
			json.put("dev-info", json2);
			JSONObject res = new JSONObject();
			res.put("login", json);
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

	public String getDev() {
		return dev;
	}

	public String getCa() {
		return ca;
	}

	public void setCa(String ca) {
		this.ca = ca;
	}
	
}
