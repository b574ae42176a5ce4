/*
 * Fills status and result from the reply by passing a new instance to StatusReponseJson.parse.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 注册、找回密码的应答：status 与 result
 */
public class RegisterReponseJson extends StatusReponseJson {

	public static RegisterReponseJson parse(JSONObject jsonObject) {
		return parse(jsonObject, new RegisterReponseJson());
	}
}
