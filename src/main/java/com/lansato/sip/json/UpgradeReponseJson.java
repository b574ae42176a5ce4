/*
 * Parses an app upgrade check reply into status and result through StatusReponseJson.parse.
 */
package com.lansato.sip.json;

import org.json.JSONObject;

/**
 * APP升级检查的应答：status 与 result
 */
public class UpgradeReponseJson extends StatusReponseJson {

	public static UpgradeReponseJson parse(JSONObject jsonObject) {
		return parse(jsonObject, new UpgradeReponseJson());
	}
}
