/*
 * Parses a failed-login reply into status and result through the shared StatusReponseJson parser.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 登录失败的应答（status 0，result 为原因）：status 与 result
 */
public class LoginErrorReponseJson extends StatusReponseJson {

	public static LoginErrorReponseJson parse(JSONObject jsonObject) {
		return parse(jsonObject, new LoginErrorReponseJson());
	}
}
