package com.pritatra.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the number shown on the app's launcher icon through the badge broadcast launchers listen
 * for. Launchers without badge support ignore it.
 */
public class BadgeUtils {

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
