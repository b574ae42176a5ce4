// Stand-in for XFrame (com.youth.xframe.utils.XDensityUtils): screen size in pixels.
package com.youth.xframe.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.youth.xframe.XFrame;

public class XDensityUtils {
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return XFrame.getContext() != null ? XFrame.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }
}
