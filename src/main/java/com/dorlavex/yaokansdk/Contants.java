/*
 * Holds shared SDK error messages, model names and two-character result codes, plus mutable static
 * values and a locale lookup.
 */
package com.dorlavex.yaokansdk;

import java.util.Locale;

public class Contants {

    public static final String DID_IS_EMPTY = "Did is empty";
    public static final String RID_IS_EMPTY = "Rid is empty";
    public static final String MAC_IS_EMPTY = "Mac is empty";
    public static final String SDK_NOT_INIT = "SDK not initialized";

    public static final String YKK_MODEL_1011 = "YKK-1011";
    public static final String YKK_MODEL_DS16A = "YKK-DS16A";
    public static final String YKK_MODEL_1013_RF = "YKK-1013-RF";
    public static final String YKK_MODEL_1013 = "YKK-1013";

    /**
     * Mutable and overwritten by getAppLanguage, so the "zh-cn" starting value only lasts until
     * that method first runs.
     */
    public static String APP_LANGUAGE = "zh-cn";
    public static String lastString = "";
    public static final String APP_VERSION = "1.0.0";

    /**
     * Codes are compared as strings; "03" and "04" recur among delete codes, so a code alone does
     * not identify the operation.
     */
    public static final String YK_DOWNLOAD_CODE_RESULT_FAIL = "04";
    public static final String YK_DOWNLOAD_CODE_RESULT_START_FAIL = "00";
    public static final String YK_DOWNLOAD_CODE_RESULT_START = "01";
    public static final String YK_DOWNLOAD_CODE_RESULT_SUC = "03";
    public static final String YK_DOWNLOAD_CODE_RESULT_EXIST = "05";
    public static final String YK_DOWNLOAD_CODE_RESULT_IR_MAX = "07";
    public static final String YK_DOWNLOAD_CODE_RESULT_RF_MAX = "08";
    public static final String YK_DOWNLOAD_CODE_RESULT_AIR_MAX = "06";
    public static final String YK_DOWNLOAD_CODE_RESULT_DOOR_MAX = "09";

    public static final String YK_DELETE_CODE_RESULT_SINGLE_SUC = "03";
    public static final String YK_DELETE_CODE_RESULT_SINGLE_FAIL = "04";
    /**
     * Delete-all codes differ from single-delete ones only in the leading character.
     */
    public static final String YK_DELETE_CODE_RESULT_ALL_SUC = "a3";
    public static final String YK_DELETE_CODE_RESULT_ALL_FAIL = "a4";

    /**
     * Defaults to zero until assigned.
     */
    public static long lastTime;

    /**
     * Reads the default locale on every call and stores its raw language; for Chinese it stores
     * "zh" but returns "zh-cn", while French stores and returns "fr".
     */
    public static String getAppLanguage() {
        APP_LANGUAGE = Locale.getDefault().getLanguage();
        if (APP_LANGUAGE.endsWith("zh")) {
            return "zh-cn";
        }
        return APP_LANGUAGE;
    }

}
