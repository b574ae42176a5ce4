// Stand-in for XFrame (com.youth.xframe.utils.permission.XPermission): runtime permission requests.
// The activity forwards onRequestPermissionsResult here.
package com.youth.xframe.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.youth.xframe.XFrame;

import java.util.ArrayList;
import java.util.List;

public class XPermission {
    private static int pendingCode;
    private static OnPermissionListener pending;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /** Calls the listener at once when all are granted, else asks the user (needs an Activity). */
    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        XFrame.capture(context);
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else if (context instanceof Activity) {
            pendingCode = requestCode;
            pending = listener;
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        } else {
            listener.onPermissionDenied();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pending == null || requestCode != pendingCode) {
            return;
        }
        OnPermissionListener listener = pending;
        pending = null;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        if (grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /** Tells the user that permissions are missing and offers the app's settings page. */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                }).show();
    }
}
