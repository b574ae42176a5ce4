/*
 * Decides whether a stored Bluetooth key start time is still inside its validity window.
 */
package com.pritatra.ble;

/**
 * 蓝牙开门工具
 */
public class BTOpenDoorUtils {

    /**
     * 蓝牙钥匙有效期：从获取钥匙起 7 天（离线开门用）
     */
    private static final long BLUE_KEY_VALID_TIME = 7L * 24 * 60 * 60 * 1000;

    /**
     * 蓝牙钥匙是否在有效期内
     *
     * @param startTime 钥匙获取时间（bt_opendoor_key_period_start_time），0 表示从未获取
     */
    public static boolean isBlueKeyIndate(long startTime) {
        long passed = System.currentTimeMillis() - startTime;
        // A start time in the future makes passed negative and counts as expired. A key taken 6
        // days ago is valid; one taken exactly 604800000 ms ago is not.
        return startTime > 0 && passed >= 0 && passed < BLUE_KEY_VALID_TIME;
    }
}
