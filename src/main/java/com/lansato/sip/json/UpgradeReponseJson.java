package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * APP升级检查的应答：status 与 result
 */
public class UpgradeReponseJson {

	private int status;
	private String result;

	/**
	 * status 缺失或不是数字时返回 null
	 */
	public static UpgradeReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null || !(jsonObject.opt("status") instanceof Number))
			return null;
		UpgradeReponseJson json = new UpgradeReponseJson();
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
