/*
 * Returns the Android release string, brand and model that Build reports for the device.
 */
package com.pritatra.util;

import android.os.Build;

public class SystemUtils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
