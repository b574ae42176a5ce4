// Stand-in for the Album library fork (com.yanzhenjie.album): check box tints.
package com.yanzhenjie.album.util;

import android.content.res.ColorStateList;

public class SelectorUtils {
    /** highLight when checked or pressed, normal otherwise. */
    public static ColorStateList createColorStateList(int normal, int highLight) {
        int[][] states = {{android.R.attr.state_checked}, {android.R.attr.state_pressed}, {}};
        return new ColorStateList(states, new int[]{highLight, highLight, normal});
    }
}
