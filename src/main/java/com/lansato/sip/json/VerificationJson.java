/*
 * Builds a verification request {"verification":{"telephone":..}} carrying one phone number, sent
 * as an empty string when none was set. It returns null only if a put throws JSONException.
 */
package com.lansato.sip.json;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationJson {

	private String telephone;

	/** 获取JSONObject */
	public JSONObject getJson() {
		try {
			JSONObject res = new JSONObject();
			JSONObject json = new JSONObject();
			json.put("telephone", telephone == null ? "" : telephone);
			res.put("verification", json);
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
