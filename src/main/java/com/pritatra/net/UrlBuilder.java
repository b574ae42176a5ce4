package com.pritatra.net;

import android.content.Context;

/** Builds a request that carries one named parameter. */
public class UrlBuilder {
	public static String build(Context context, String code, String key, String value) {
		return RequestBuilder.buildWithParam(context, code, key, value);
	}
}
