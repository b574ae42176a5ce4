/*
 * Builds the request body for fetching the bind list, nesting the credentials under a single
 * "getBind" key. Set the user name and password first, then call getJson; a field left unset is
 * sent as an empty string.
 */
package com.lansato.sip.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取绑定列表的请求：{"getBind":{"userName":..,"password":..}}
 */
public class GetBindListJson {

	private String userName;

	private String password;

	/** 获取JSONObject */
	public JSONObject getJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("userName", userName == null ? "" : userName);
			json.put("password", password == null ? "" : password);
			JSONObject res = new JSONObject();
			res.put("getBind", json);
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put throws JSONException, so callers must allow for a null result.
		return null;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** 用于日志，不含密码 */
	@Override
	public String toString() {
		return "GetBindListJson[userName=" + userName + "]";
	}
}
