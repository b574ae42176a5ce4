/*
 * Stores values in one private preferences file. Booleans and Integers keep their type, while
 * every other value is saved as its toString text. Serializable objects go through Java
 * serialization and then Base64, so they fit in a string entry. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.obdafen.qcloudsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 模块的 SharedPreferences；对象以序列化后的 Base64 保存
 */
public class SPUtils {

    private static final String FILE_NAME = "qcloudsdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Long, Float and other types become text here, so 5L is saved as "5" and reading it
            // back with get(..., int) throws ClassCastException. A null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putObject(Context context, String key, Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            // On failure nothing is written, and any earlier value under the key remains.
            LogUtils.e("SPUtils", "putObject " + key + ": " + e.getMessage());
            return;
        }
        // NO_WRAP keeps the Base64 text on one line; getObject decodes it with the same flag.
        sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /**
     * 未保存或无法读出时为 null
     */
    public static Object getObject(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        // Corrupt Base64 throws IllegalArgumentException, and a class changed since saving fails
        // deserialization with an IOException; both return null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            LogUtils.e("SPUtils", "getObject " + key + ": " + e.getMessage());
            return null;
        }
    }
}
