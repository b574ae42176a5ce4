/*
 * Checks a set of runtime permissions and asks the user only for those not yet granted.
 */
package com.obdafen.qcloudsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 申请尚未授予的权限；全部已授予时返回 true
     */
    public static boolean check(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The request is asynchronous and uses request code 1. The answer reaches the
            // Activity's onRequestPermissionsResult, so false here means "asked", not "denied".
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
        // Passing no permissions returns true without making any request.
        return missing.isEmpty();
    }
}
