/*
 * Logs on each received broadcast whether a connected active network exists and, when online,
 * reads the "key_logined" flag from CloudConfig.
 */
package com.lansato.sip.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lansato.sip.config.CloudConfig;

/**
 * Description: 监听网络的环境改变广播
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if(isOnline(context)) {
            Log.e(getClass().getName(),"ÓÐÍøÂç--------------------------");
            CloudConfig.getCloudConfig().getBoolean(context, "key_logined");
        } else {
            Log.e(getClass().getName(),"ÎÞÍøÂç--------------------------");
        }
    }

    /**
     * A device counts as online only if an active network exists and reports isConnected(); a null
     * active network counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }else {
            return true;

        }
    }
}
