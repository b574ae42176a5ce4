/*
 * Keeps one Activity per class name in a process-wide map, and every access is synchronized.
 * Registering a second instance of the same class replaces the first, so lookups return the
 * newest.
 */
package com.pritatra;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面管理：按类名登记打开的Activity，供其他页面查找或关闭。
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final Map<String, Activity> activities = new LinkedHashMap<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public synchronized void putActivity(Activity activity) {
        // A repeated put keeps the key's original position in the LinkedHashMap and only swaps the
        // Activity.
        activities.put(activity.getClass().getName(), activity);
    }

    public synchronized Activity getActivity(String className) {
        return activities.get(className);
    }

    public synchronized boolean hasActivity(String className) {
        return activities.containsKey(className);
    }

    public synchronized void delActivity(String className) {
        // Removes whatever is registered under the name, even if it is a newer instance than the
        // caller's.
        activities.remove(className);
    }

    /**
     * 只在登记的仍是这个实例时移除，较新的同类页面保持登记。
     */
    public synchronized void delActivity2(Activity activity) {
        String className = activity.getClass().getName();
        if (activities.get(className) == activity) {
            activities.remove(className);
        }
    }
}
