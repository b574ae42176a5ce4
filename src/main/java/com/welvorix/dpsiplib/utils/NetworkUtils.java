package com.welvorix.dpsiplib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	/**
	 * 0 when there is no context or no connected network, else 1.
	 */
	public static int getNetworkState(Context context) {
		return getNetworkType(context) == 0 ? 0 : 1;
	}

	/**
	 * 0 without a connected network, 1 on wifi, 2 on any other network.
	 */
	public static int getNetworkType(Context context) {
		if (context == null) {
			return 0;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
