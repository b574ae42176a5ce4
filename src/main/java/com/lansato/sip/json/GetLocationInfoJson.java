/*
 * Builds a location-info request {"getLocationInfo":{"talkId":..}} from one talk id, sending an
 * empty string when the id was never set.
 */
package com.lansato.sip.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationInfoJson {

	private String talkId;
	
	/** 获取JSONObject */
	public JSONObject getJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("talkId", talkId == null ? "" : talkId);
			JSONObject res = new JSONObject();
			res.put("getLocationInfo", json);
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}
	
}
