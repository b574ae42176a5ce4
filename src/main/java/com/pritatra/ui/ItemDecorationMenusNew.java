/*
 * Spacing for menu grid cells: the four pixel values from the constructor are applied to every
 * item, whatever its position.
 */
package com.pritatra.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every menu cell of the grid gets the same four offsets.
 */
public class ItemDecorationMenusNew extends RecyclerView.ItemDecoration {
    private final int topPixs;
    private final int bottomPixs;
    private final int leftPixs;
    private final int rightPixs;

    public ItemDecorationMenusNew(int topPixs, int bottomPixs, int leftPixs, int rightPixs) {
        this.topPixs = topPixs;
        this.bottomPixs = bottomPixs;
        this.leftPixs = leftPixs;
        this.rightPixs = rightPixs;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each add their own offset, so the gap between two cells is rightPixs
        // plus leftPixs; for example, 8 + 8 gives 16 px.
        outRect.left = leftPixs;
        outRect.right = rightPixs;
        outRect.top = topPixs;
        outRect.bottom = bottomPixs;
    }
}
