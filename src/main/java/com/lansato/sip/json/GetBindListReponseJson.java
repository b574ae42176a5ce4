/*
 * Turns a reply holding a "getBind" array into a list of BindDeviceBean objects, one per array
 * element, copying four string fields from each element.
 */
package com.lansato.sip.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBindListReponseJson {

	private ArrayList<BindDeviceBean> bindDeviceBeans;
	
	public GetBindListReponseJson() {
		bindDeviceBeans = new ArrayList<BindDeviceBean>();
	}
	
	/**
	 * Returns null for null input or when anything fails, such as a missing "getBind" array or an
	 * element lacking one of the four keys. Callers therefore get either every entry or nothing.
	 * An empty array gives an object with an empty list.
	 */
	public static GetBindListReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		GetBindListReponseJson json = new GetBindListReponseJson();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("getBind");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json2 = jsonArray.getJSONObject(i);
				BindDeviceBean bean = new BindDeviceBean();
				bean.setDeviceCode(json2.getString("deviceCode"));
				bean.setDeviceName(json2.getString("deviceName"));
				bean.setDeviceType(json2.getString("deviceType"));
				bean.setDevNum(json2.getString("devNum"));
				json.getBindDeviceBeans().add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	public ArrayList<BindDeviceBean> getBindDeviceBeans() {
		return bindDeviceBeans;
	}
	
}
