/*
 * Stores settings in a private SharedPreferences file whose name is fixed per instance.
 * getCloudConfig lazily creates one instance for the default file and then reuses it. Subclasses
 * give their own file name through the protected constructor. Each call reopens the preferences
 * through the application context, and each put commits synchronously before returning.
 */
package com.lansato.sip.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 云对讲配置：账号、服务器等设置保存在私有的 SharedPreferences 文件中
 */
public class CloudConfig {

	private static CloudConfig cloudConfig;
	private final String fileName;

	protected CloudConfig(String fileName) {
		this.fileName = fileName;
	}

	public static synchronized CloudConfig getCloudConfig() {
		if (cloudConfig == null) {
			cloudConfig = new CloudConfig("cloud_config");
		}
		return cloudConfig;
	}

	private SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/** 未保存时返回空字符串 */
	public String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * A missing key reads as 0 here and as false in getBoolean, so a stored 0 or false looks the
	 * same as no value.
	 */
	public int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
