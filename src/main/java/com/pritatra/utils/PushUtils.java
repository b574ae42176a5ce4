package com.pritatra.utils;

import android.content.Context;

/** The last push message's title, kept across starts. */
public class PushUtils {
	public static String state = "";

	public static void saveState(Context context, String state) {
		context.getSharedPreferences("old_push", Context.MODE_PRIVATE).edit().putString("state", state).apply();
	}
}
