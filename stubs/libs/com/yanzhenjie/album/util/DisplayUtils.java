// Stand-in for the Album library fork (com.yanzhenjie.album): screen size, set by AlbumActivity.
package com.yanzhenjie.album.util;

import android.content.Context;

public class DisplayUtils {
    public static int screenWidth;

    public static void initScreen(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
