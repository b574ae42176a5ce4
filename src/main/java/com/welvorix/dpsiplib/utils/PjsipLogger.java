/*
 * Sends text to the Android log under the tag PJSip, with the priority taken from a numeric level;
 * the enabled flag silences both methods.
 */
package com.welvorix.dpsiplib.utils;

import android.util.Log;

public final class PjsipLogger {

	private static boolean enabled = true;

	// level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
	public static void log(int level, String msg) {
		if (!enabled) {
			return;
		}
		// Levels outside 0 to 4 match no case and log nothing.
		switch (level) {
		case 0:
			// String.valueOf writes a null message as the text null.
			Log.v("PJSip", String.valueOf(msg));
			break;
		case 1:
			Log.d("PJSip", String.valueOf(msg));
			break;
		case 2:
			Log.i("PJSip", String.valueOf(msg));
			break;
		case 3:
			Log.w("PJSip", String.valueOf(msg));
			break;
		case 4:
			Log.e("PJSip", String.valueOf(msg));
			break;
		}
	}

	public static void println(String text) {
		if (!enabled) {
			return;
		}
		Log.i("PJSip", text);
	}
}
