/*
 * Reads a location-info reply into a status code plus device code, location name and talk id, all
 * taken from the top level of the JSON object.
 */
package com.lansato.sip.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationInfoReponseJson {

	private int status;
	
	private String deviceCode;
	
	private String talkId;
	
	private String locationName;
	
	/**
	 * Returns null for null input, or when any of the four keys is missing or "status" cannot be
	 * read as an int. A failure partway discards the values already set along with the object.
	 */
	public static GetLocationInfoReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		GetLocationInfoReponseJson json = new GetLocationInfoReponseJson();
		try {
			json.setStatus(jsonObject.getInt("status"));
			json.setDeviceCode(jsonObject.getString("deviceCode"));
			json.setLocationName(jsonObject.getString("locationName"));
			json.setTalkId(jsonObject.getString("talkId"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	
}
