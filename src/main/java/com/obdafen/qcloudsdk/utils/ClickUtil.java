/*
 * Debounces clicks using one timestamp shared by every caller in the app.
 */
package com.obdafen.qcloudsdk.utils;

import android.os.SystemClock;

public class ClickUtil {

    private static long lastClickTime;

    /**
     * 距上次有效点击不足 intervalMillis 毫秒时为重复点击
     */
    public static synchronized boolean isFastDoubleClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not move lastClickTime. With 500 ms and clicks at 1000, 1300 and
        // 1600 ms, the first passes, the second is rejected and the third passes.
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
