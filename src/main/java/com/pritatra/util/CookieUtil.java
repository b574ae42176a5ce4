/*
 * Writes the session token and the device type into the X5 WebView cookie store for the app host,
 * after removing session cookies.
 */
package com.pritatra.util;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.pritatra.App;

public class CookieUtil {
    public static void setCookie(String session,Context context){
        CookieManager instance = CookieManager.getInstance();
        //开启cookie
        instance.setAcceptCookie(true);
        //移除旧的cookie
        instance.removeSessionCookie();
        instance.setCookie(App.getApp().hostUrl, "token=" + session);
        // The user_type value is Contants.deviceType.
        instance.setCookie(App.getApp().hostUrl, "user_type=" + Contants.deviceType);
    }
}
