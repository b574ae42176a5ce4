package com.pritatra.ble;

/**
 * 蓝牙门禁锁的全局状态
 */
public class BLEILock {

    /**
     * 当前服务是否有蓝牙开门钥匙：首页取到钥匙后或登录页本地钥匙仍在有效期内时为 true，退出登录时置 false
     */
    public static boolean has_bleopendoor_permisson_by_key = false;
}
