/*
 * Wraps a request code and its parameters into the JSON string the older protocol posts. Every
 * overload ends in build(Context, String, String). The JSONObject form first turns the parameters
 * into text. The key/value form first builds a one-entry object. buildRequest, buildUrl and
 * buildJsonRequest are other names for the same calls.
 */
package com.pritatra.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "inString" form field of the older server protocol: a JSON object naming the request
 * code ("ApiCode") and carrying the parameters as JSON text ("Data", empty for none).
 */
public class RequestBuilder {

	public static String build(Context context, String code, String data) {
		JSONObject request = new JSONObject();
		try {
			request.put("ApiCode", code);
			// A null data string and an empty one both give "Data":"", meaning no parameters.
			request.put("Data", data == null ? "" : data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	public static String build(Context context, String code, JSONObject params) {
		// The parameters travel as JSON text inside a string field, not as a nested object. For
		// example, {"a":"b"} is sent as "Data":"{\"a\":\"b\"}".
		return build(context, code, params == null ? "" : params.toString());
	}

	public static String buildRequest(Context context, String code, JSONObject params) {
		return build(context, code, params);
	}

	public static String buildRequest(Context context, String code, String data) {
		return build(context, code, data);
	}

	public static String buildRequest(Context context, String code, String key, String value) {
		return buildWithParam(context, code, key, value);
	}

	public static String buildUrl(Context context, String code, JSONObject params) {
		return build(context, code, params);
	}

	public static String buildJsonRequest(Context context, String code, JSONObject params) {
		return build(context, code, params);
	}

	public static String buildWithParam(Context context, String code, String key, String value) {
		// If the put fails, the exception is only printed, and the request is still built from
		// whatever params then holds.
		JSONObject params = new JSONObject();
		try {
			params.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return build(context, code, params);
	}
}
