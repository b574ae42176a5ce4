/*
 * Rescales Android display density so the screen width always measures 375 dp. The application and
 * activity metrics receive the same values. The first call saves the original density and scaled
 * density in statics and registers a callback. That callback refreshes the saved scaled density
 * when the font scale changes, so later calls keep the user's text-size ratio.
 */
package com.pritatra.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayAdaptiveUtil {
    /**
     * Design width in dp that the full screen width is mapped onto.
     */
    private static int sUISize = 375;
    /**
     * Zero means not yet captured; the guard below relies on this to save the originals and
     * register the callback only once.
     */
    private static float sNonCompatDensity;
    private static float sNonCompatScaledDensity;
    private static String logTag = "DisplayAdaptiveUtil";

    public static void initScreenAdaptive(Activity activity, final Application application) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        Log.d(logTag, "修改前：" + displayMetrics.toString());
        if (sNonCompatDensity == 0) {
            sNonCompatDensity = displayMetrics.density;
            sNonCompatScaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration == null) {
                        return;
                    }
                    LogUtils.d(logTag, "配置调整回调:" + configuration.toString());
                    // Re-reads scaledDensity from the application resources so the next
                    // initScreenAdaptive call uses the current font size.
                    if (configuration.fontScale > 0) {
                        sNonCompatScaledDensity =
                                application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }

                @Override
                public void onTrimMemory(int i) {

                }
            });
        }
        // For a screen 1080 px wide, 1080 / 375 = 2.88, so 1 dp becomes 2.88 px.
        float targetDensity = displayMetrics.widthPixels / (float) sUISize;
        // Keeps the original font-to-density ratio. An original density of 3.0 with scaled density
        // 3.3 gives a ratio of 1.1, so text uses 2.88 × 1.1 = 3.168.
        float targetScaledDensity = targetDensity * (sNonCompatScaledDensity / sNonCompatDensity);
        // 160 dpi is the baseline for density 1, so 160 × 2.88 = 460.8, truncated to 460.
        int targetDensityDpi = (int) (160 * targetDensity);
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;
        // The activity's resources expose their own metrics object, so it is set separately to
        // match the application's.
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
        Log.d(logTag, "配置修改:" + displayMetrics.toString());
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

}
