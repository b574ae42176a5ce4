/*
 * Holds a numeric result and a done flag, and converts them to and from JSON with Gson, using the
 * field names as the JSON keys.
 */
package com.welvorix.dpsiplib.log.model;

import com.google.gson.Gson;

public class JsonPayload {

	public int result = 0;

	public boolean done = false;

	public static JsonPayload fromJson2(String responseBody) {

		JsonPayload payload = null;
		Gson gson = new Gson();
		payload = gson.fromJson(responseBody, JsonPayload.class);
		return payload;
	}

	public final String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
