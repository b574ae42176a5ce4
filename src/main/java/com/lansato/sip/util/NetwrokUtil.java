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
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING){
            return TYPE_MOBILE;
        }
        if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
            return TYPE_WIFI;
        }
        return TYPE_NO;
    }
}
