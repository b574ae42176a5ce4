/*
 * Parses a bind reply into status and result through the shared StatusReponseJson parser.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 设备绑定的应答：status 与 result
 */
public class BindReponseJson extends StatusReponseJson {

	public static BindReponseJson parse(JSONObject jsonObject) {
		return parse(jsonObject, new BindReponseJson());
	}
}
