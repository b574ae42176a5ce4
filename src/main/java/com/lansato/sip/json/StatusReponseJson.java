/*
 * Base for replies that carry only status and result. Each subclass passes a fresh instance of
 * itself to the generic parse and gets its own type back.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 只有 status 与 result 的应答（绑定、解绑、注册、校验、升级等共用）
 */
public class StatusReponseJson {

	private int status;
	private String result;

	/**
	 * status 缺失或不是数字时返回 null
	 */
	protected static <T extends StatusReponseJson> T parse(JSONObject jsonObject, T json) {
		if (jsonObject == null || !(jsonObject.opt("status") instanceof Number))
			return null;
		StatusReponseJson reply = json;
		reply.status = jsonObject.optInt("status");
		// An absent result becomes an empty string, so a reply holding only status still parses.
		reply.result = jsonObject.optString("result");
		return json;
	}

	public int getStatus() {
		return status;
	}

	public String getResult() {
		return result;
	}
}
