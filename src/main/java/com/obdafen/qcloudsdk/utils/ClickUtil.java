package com.obdafen.qcloudsdk.utils;

import android.os.SystemClock;

public class ClickUtil {

    private static long lastClickTime;

    /**
     * 距上次有效点击不足 intervalMillis 毫秒时为重复点击（时钟回拨后不算）
     */
    public static synchronized boolean isFastDoubleClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
