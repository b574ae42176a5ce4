/*
 * Keeps two one-shot flags in an ACache, stored as the strings "true" and "false": a logout flag
 * and an H5 registration-finished flag. Each check method returns true at most once per set,
 * because it writes "false" back before returning. A missing entry reads as false.
 */
package com.pritatra.util;

public class HomeInfoCacheHelper {
    public static void saveLogoutFlag(ACache aCache) {
        aCache.put("clearFlag", "true");
    }

    public static boolean getLogoutFlagAndClearFlag(ACache aCache) {
        if ("true".equals(aCache.getAsString("clearFlag"))) {
            aCache.put("clearFlag", "false");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加h5登录完成标记
     * @param aCache
     */
    public static void h5RegisterFinishedFlag(ACache aCache){
        aCache.put("autoLoginFlag", "true");
    }
    public static boolean isH5RegisterFinishedFlag(ACache aCache ){
        if ("true".equals(aCache.getAsString("autoLoginFlag"))) {

            //重置标志位
            aCache.put("autoLoginFlag", "false");
            return true;
        } else {
            return false;
        }
    }


}
