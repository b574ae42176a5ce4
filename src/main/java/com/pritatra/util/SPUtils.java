/*
 * Static wrappers that read and write int, long, boolean and String values in one private
 * SharedPreferences file. init must run before any other call, because sharedPreferences is only
 * assigned there and stays null until then.
 */
package com.pritatra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
  private static String fileName = "sp_info.ini";
  static SharedPreferences sharedPreferences;

  public static void init(Context context) {
    sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE/* 私有的， 私密的*/);
  }

  public static int getIntConfig(String key, int defaultValue) {
    // Returns defaultValue when the key is absent; a key stored under another type makes the
    // platform getter throw.
    return sharedPreferences.getInt(key, defaultValue);
  }

  public static void setIntConfig(String key, int value) {
    // Every setter opens its own editor and calls commit, which writes to disk synchronously on
    // the calling thread; the boolean result is dropped.
    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
    editor.putInt(key, value);
    editor.commit();//提交修改
  }

  public static long getLongConfig(String key, long defaultValue) {
    return sharedPreferences.getLong(key, defaultValue);
  }

  public static void setLongConfig(String key, long value) {
    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
    editor.putLong(key, value);
    editor.commit();//提交修改
  }

  public static boolean getBoolConfig(String key, boolean defaultValue) {
    return sharedPreferences.getBoolean(key, defaultValue);
  }

  public static void setBoolConfig(String key, boolean value) {
    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
    editor.putBoolean(key, value);
    editor.commit();//提交修改
  }

  public static String getStr(String key, String defaultValue) {
    return sharedPreferences.getString(key, defaultValue);
  }

  public static void setStr(String key, String value) {
    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
    editor.putString(key, value);
    editor.commit();//提交修改
  }

}
