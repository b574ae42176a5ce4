/*
 * Reports the current network as one of three codes, and registers a receiver that reports each
 * change in the same codes.
 */
package com.obdafen.qcloudsdk.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdafen.qcloudsdk.receiver.NetWorkReceiver;

public class NetworkUtil {

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_NONE = 100;

    /**
     * 当前网络：1 WIFI，2 移动网络（其他连接也算作 2），100 不可用
     */
    @SuppressWarnings("deprecation")
    public static int checkedNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting returns NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 注册网络变化监听（应用级，随进程存在）
     */
    @SuppressWarnings("deprecation")
    public void setNetworkListener(Context context, NetWorkReceiver.NetWorkConnectListener listener) {
        // Each call registers a new receiver on the application context, so calling twice delivers
        // every change twice. The listener stays reachable for as long as the receiver is
        // registered.
        context.getApplicationContext().registerReceiver(new NetWorkReceiver(listener),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
