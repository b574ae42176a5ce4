package com.pritatra.net;

/**
 * Receives the reply body of an HttpAsyncTask with the tag it was started with. The screens name
 * this one callback in four ways; each overrides one, and onResponse hands on down to it.
 */
public interface ResponseListener {
	default void onResponse(String result, String tag) {
		onHttpResult(result, tag);
	}

	default void onHttpResult(String result, String tag) {
		onResult(result, tag);
	}

	default void onResult(String result, String tag) {
		onRequestResult(result, tag);
	}

	default void onRequestResult(String result, String tag) {
	}
}
