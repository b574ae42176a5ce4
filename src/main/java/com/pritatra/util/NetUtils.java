/*
 * Reports the active network type as one of the NET_* codes and shows a toast whenever there is no
 * usable connection.
 */
package com.pritatra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youth.xframe.widget.XToast;

public class NetUtils {

    static String TAG = "NetUtils";

    /**
     * Plain ints returned by getNetWorkState; NET_UKNOWN (0) doubles as the no-network result.
     */
    public static int NET_UKNOWN = 0;
    public static int NET_WIFI = 1;
    public static int NET_MOBILE = 2;
    public static int NET_WIMAX = 3;
    public static int NET_BLUETOOTH = 4;

    /**
     * 判断网络是否可用，返回当前网络类型
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not connected or not available, counts as
            // unavailable and is toasted at once.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !activeNetworkInfo.isAvailable()) {
                XToast.normal("网络不可用，请检查网络连接");
                return NET_UKNOWN;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                LogUtils.d(TAG, "已连接可用wifi网络");
                return NET_WIFI;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                LogUtils.d(TAG, "已连接可用mobile网络");
                return NET_MOBILE;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                LogUtils.d(TAG, "已连接可用wimax网络");
                return NET_WIMAX;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                LogUtils.d(TAG, "已连接可用bluetooth网络");
                return NET_BLUETOOTH;
            }
        }
        // Reached when ConnectivityManager is null or the active type is none of the four checked,
        // for example Ethernet or VPN. Such connections are reported as unavailable with the same
        // toast.
        XToast.normal("网络不可用，请检查网络连接");
        return NET_UKNOWN;
    }

}
