/*
 * Parses a host-list reply into a status code and three lists of Host records, filled from the
 * "smallList", "hostList" and "manageList" arrays. Each element supplies a device code, talk id
 * and device name. The static parse fills the lists in place through their getters, so the
 * constructor must create all three lists first.
 */
package com.lansato.sip.json;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHostListReponseJson {

	private int status;

	private ArrayList<Host> hosts;

	private ArrayList<Host> manages;

	private ArrayList<Host> smalls;

	/**
	 * Lists start empty rather than null, so parse can add to them and callers can iterate even
	 * when a reply array was empty.
	 */
	public GetHostListReponseJson() {
		hosts = new ArrayList<Host>();
		manages = new ArrayList<Host>();
		smalls = new ArrayList<Host>();
	}

	public static GetHostListReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		GetHostListReponseJson json = new GetHostListReponseJson();
		try {
			json.setStatus(jsonObject.getInt("status"));
			// "smallList" is optional: when it is absent or JSON null it is skipped and smalls
			// stays empty.
			if (!jsonObject.isNull("smallList")) {
				JSONArray smallArray = jsonObject.getJSONArray("smallList");
				for (int i = 0; i < smallArray.length(); i++) {
					Host host = new Host();
					JSONObject hostObject = smallArray.getJSONObject(i);
					host.setDeviceCode(hostObject.getString("deviceCode"));
					host.setTalkId(hostObject.getString("talkId"));
					host.setDeviceName(hostObject.getString("deviceName"));
					json.getSmalls().add(host);
				}
			}
			
			// Unlike "smallList", "hostList" and "manageList" are required. If either is missing,
			// or any element lacks one of the three keys, the exception is caught and parse
			// returns null, dropping lists already filled.
			JSONArray hostArray = jsonObject.getJSONArray("hostList");
			for (int i = 0; i < hostArray.length(); i++) {
				Host host = new Host();
				JSONObject hostObject = hostArray.getJSONObject(i);
				host.setDeviceCode(hostObject.getString("deviceCode"));
				host.setTalkId(hostObject.getString("talkId"));
				host.setDeviceName(hostObject.getString("deviceName"));
				json.getHosts().add(host);
			}
			JSONArray manageArray = jsonObject.getJSONArray("manageList");
			for (int i = 0; i < manageArray.length(); i++) {
				Host host = new Host();
				JSONObject hostObject = manageArray.getJSONObject(i);
				host.setDeviceCode(hostObject.getString("deviceCode"));
				host.setTalkId(hostObject.getString("talkId"));
				host.setDeviceName(hostObject.getString("deviceName"));
				json.getManages().add(host);
			}
			
			// Reached only after all three lists were read.
			Log.e("wrtszsdk", "解析完成::::::::::::");
			
		} catch (Exception e) {
			return null;
		}
		return json;
	}

	/**
	 * Holder for one entry of any of the three lists; its fields are strings copied from the
	 * reply.
	 */
	public static class Host {

		private String deviceCode;

		private String talkId;

		private String deviceName;

		public String getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public String getDeviceCode() {
			return deviceCode;
		}

		public void setDeviceCode(String deviceCode) {
			this.deviceCode = deviceCode;
		}

		public String getTalkId() {
			return talkId;
		}

		public void setTalkId(String talkId) {
			this.talkId = talkId;
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<Host> getHosts() {
		return hosts;
	}

	public void setHosts(ArrayList<Host> hosts) {
		this.hosts = hosts;
	}

	public ArrayList<Host> getManages() {
		return manages;
	}

	public void setManages(ArrayList<Host> manages) {
		this.manages = manages;
	}

	public ArrayList<Host> getSmalls() {
		return smalls;
	}

	public void setSmalls(ArrayList<Host> smalls) {
		this.smalls = smalls;
	}

}
