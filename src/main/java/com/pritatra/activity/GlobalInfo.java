/*
 * Process-wide mutable statics: the screen size (its defaults are replaced in
 * BaseActivity.onCreate) and values handed between screens for later callbacks.
 */
package com.pritatra.activity;

import com.pritatra.net.ECommerceRequest;

public class GlobalInfo {
    public static int SCREEN_WIDTH = 720;
    public static int SCREEN_HEIGHT = 1280;
    public static ECommerceRequest.ECommerInfo smallPigCallbackOption;
    public static String smallPigCallbackUrl;
    public static int loginCallFrom;
    public static String h5CallBackFunctionName;

}
