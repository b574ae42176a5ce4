package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 获取验证码的应答：status 与 result
 */
public class VerificationReponseJson {

	private int status;
	private String result;

	/**
	 * status 缺失或不是数字时返回 null
	 */
	public static VerificationReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null || !(jsonObject.opt("status") instanceof Number))
			return null;
		VerificationReponseJson json = new VerificationReponseJson();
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
