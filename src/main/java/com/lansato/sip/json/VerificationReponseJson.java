/*
 * Parses a verification-code reply into status and result through StatusReponseJson.parse.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * 获取验证码的应答：status 与 result
 */
public class VerificationReponseJson extends StatusReponseJson {

	public static VerificationReponseJson parse(JSONObject jsonObject) {
		return parse(jsonObject, new VerificationReponseJson());
	}
}
