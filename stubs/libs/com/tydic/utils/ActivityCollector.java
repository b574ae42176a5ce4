// Stand-in for the tydic ActivityCollector (com.tydic.utils): keeps the live activities and their classes.
package com.tydic.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityCollector {
    private static final Map<Activity, Class<?>> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        activities.put(activity, clz);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static boolean isActivityExist(Class<?> clz) {
        for (Map.Entry<Activity, Class<?>> entry : activities.entrySet()) {
            if (entry.getValue() == clz && !entry.getKey().isFinishing()) return true;
        }
        return false;
    }
}
