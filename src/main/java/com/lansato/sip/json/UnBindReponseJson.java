package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 解绑的应答：status 与 result
 */
public class UnBindReponseJson {

	private int status;
	private String result;

	/**
	 * status 缺失或不是数字时返回 null
	 */
	public static UnBindReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null || !(jsonObject.opt("status") instanceof Number))
			return null;
		UnBindReponseJson json = new UnBindReponseJson();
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
