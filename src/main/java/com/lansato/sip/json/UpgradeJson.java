/*
 * Builds an upgrade request {"upgrade":{"dev":..,"deviceCode":..}}. Here dev starts as
 * MyApplication.DEV but, unlike in LoginJson, can be replaced through setDev.
 */
package com.lansato.sip.json;

import com.lansato.sip.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeJson {

	private String dev = MyApplication.DEV;
	private String deviceCode;
	
	/** 获取JSONObject */
	public JSONObject getJson() {
		try {
			JSONObject json = new JSONObject();
			// A dev set to null through setDev is sent as an empty string, as is an unset device
			// code.
			json.put("dev", dev == null ? "" : dev);
			json.put("deviceCode", deviceCode == null ? "" : deviceCode);
			JSONObject res = new JSONObject();
			res.put("upgrade", json);
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	public String getDev() {
		return dev;
	}
	
	public void setDev(String dev) {
		this.dev = dev;
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	
}
