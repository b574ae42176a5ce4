package com.pritatra.util;

import android.content.Context;

import java.io.File;

public class Utils {

    /**
     * dp to px, rounded; e.g. 16 dp at density 2.0 gives 32.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Deletes the WebView databases and cache folders the app has on disk.
     */
    public static void clearCacheWebView(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        FileUtil2.deleteFile(new File(context.getCacheDir(), "webviewCache"), true);
        FileUtil2.deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"), true);
        FileUtil2.deleteFile(context.getDir("webview", Context.MODE_PRIVATE), true);
    }
}
