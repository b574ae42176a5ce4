package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 登录失败的应答（status 0，result 为原因）：status 与 result
 */
public class LoginErrorReponseJson {

	private int status;
	private String result;

	/**
	 * status 缺失或不是数字时返回 null
	 */
	public static LoginErrorReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null || !(jsonObject.opt("status") instanceof Number))
			return null;
		LoginErrorReponseJson json = new LoginErrorReponseJson();
		json.status = jsonObject.optInt("status");
		json.result = jsonObject.optString("result");
		return json;
	}

	public int getStatus() {
		return status;
	}

	public String getResult() {
		return result;
	}
}
