/*
 * Parses an unbind reply into status and result through StatusReponseJson.parse.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 解绑的应答：status 与 result
 */
public class UnBindReponseJson extends StatusReponseJson {

	public static UnBindReponseJson parse(JSONObject jsonObject) {
		return parse(jsonObject, new UnBindReponseJson());
	}
}
