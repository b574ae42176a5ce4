/*
 * Shows short toasts by handing the work to QCloudSDk.runUiThread, and skips without notice when
 * no context is held or the text is blank.
 */
package com.obdafen.qcloudsdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.obdafen.qcloudsdk.BuildConfig;
import com.obdafen.qcloudsdk.QCloudSDk;

public class ToastUtil {

    /**
     * The last toast from showSingleToast, kept so the next call can cancel it before showing its
     * own.
     */
    private static Toast sToast;

    public static void show(String msg) {
        Context context = QCloudSDk.getInstance().getAppContext();
        if (context != null && !StringUtils.isEmpty(msg)) {
            // show keeps no reference to its toast, so rapid calls queue one toast after another.
            QCloudSDk.runUiThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 同一时间只显示一条，新的提示替换旧的
     */
    public static void showSingleToast(String msg) {
        Context context = QCloudSDk.getInstance().getAppContext();
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        QCloudSDk.runUiThread(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            sToast.show();
        });
    }

    /**
     * 仅测试包提示
     */
    public static void showDebug(String msg) {
        // Release builds only log the text.
        if (BuildConfig.DEBUG) {
            // show still drops blank text.
            show(msg);
        } else {
            LogUtils.i("ToastUtil", msg);
        }
    }
}
