/*
 * Keeps the one Vibrator in use, so a new pattern cancels any earlier one before it starts.
 */
package com.welvorix.dpsiplib.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

	private static Vibrator vibrator;

	public static boolean closeVibrator() {
		if (vibrator != null) {
			vibrator.cancel();
		}
		vibrator = null;
		return true;
	}

	public static boolean openVibrator(Context context, long[] pattern, int repeat) {
		closeVibrator();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// repeat is the index in pattern to loop back to, or -1 to play once; a looping pattern
		// runs until closeVibrator cancels it.
		vibrator.vibrate(pattern, repeat);
		return true;
	}
}
