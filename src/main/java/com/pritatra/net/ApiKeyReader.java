package com.pritatra.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pritatra.App;

import java.security.MessageDigest;

/**
 * Settings and helpers of the older network layer: the server every request is posted to, the push
 * API key (manifest meta-data "api_key"), the password encoding the protocol expects (MD5, lower-case
 * hex, as RegisterActivity encodes it) and the network check.
 */
public class ApiKeyReader {
	public static String SERVER_URL = "https://app.property.example/AppService/Interface";
	public static String apiKey = getMetaValue(App.getApp(), "api_key");

	public static String encrypt(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getMetaValue(Context context, String metaKey) {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
