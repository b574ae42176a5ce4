/*
 * Parses an auto-registration reply by handing a fresh instance to StatusReponseJson.parse, which
 * fills status and result.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 自动注册的应答：status 与 result
 */
public class AutoRegisterJsonReponseJson extends StatusReponseJson {

	public static AutoRegisterJsonReponseJson parse(JSONObject jsonObject) {
		return parse(jsonObject, new AutoRegisterJsonReponseJson());
	}
}
