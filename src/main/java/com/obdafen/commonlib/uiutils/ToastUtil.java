/*
 * Shows msg in a short toast for the given context on each call.
 */
package com.obdafen.commonlib.uiutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
