/*
 * Thin wrappers over android.util.Log, with LogUtils as the default tag. Every method logs only
 * when debugFlag is true; that static field starts false and no method in this class changes it.
 */
package com.pritatra.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean debugFlag;

    public static void d(String tag, String msg) {
        if (debugFlag) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        if (debugFlag) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debugFlag) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        if (debugFlag) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debugFlag) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        if (debugFlag) {
            Log.e(TAG, msg);
        }
    }
}
