/*
 * Reports whether the device has a mobile or Wi-Fi connection, as one of the TYPE_ constants.
 */
package com.lansato.sip.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *  网络工具类
 */
public class NetwrokUtil {

    public static final int TYPE_NO = 0;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_WIFI = 1;

    /**
     * 检测互联网连接状态
     * @param context
     * @return
     */
    public static int checkNetworkState(Context context){
        // Mobile is checked before Wi-Fi, so with both up the result is TYPE_MOBILE, and a
        // CONNECTING state already counts as connected. getNetworkInfo can return null on a device
        // without that radio, and such a network is treated as absent.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING){
            return TYPE_MOBILE;
        }
        if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
            return TYPE_WIFI;
        }
        return TYPE_NO;
    }
}
