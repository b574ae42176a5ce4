/*
 * Wraps a message id into a flat {"msgid":n} object with no outer key, unlike the other requests
 * here; an unset id is sent as 0.
 */
package com.lansato.sip.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgByIdJson {

	private int msgid;

	/** 获取JSONObject */
	public JSONObject getJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("msgid", msgid);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

}
