/*
 * Gives every item the fixed right, top and bottom offsets. The left offset is applied to every
 * item except adapter position 0, which gets none, so the first item sits flush with the start
 * edge while later items are spaced apart.
 */
package com.pritatra.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationEsxzNew extends RecyclerView.ItemDecoration {
    private final int topPixs;
    private final int bottomPixs;
    private final int leftPixs;
    private final int rightPixs;

    public ItemDecorationEsxzNew(int topPixs, int bottomPixs, int leftPixs, int rightPixs) {
        this.topPixs = topPixs;
        this.bottomPixs = bottomPixs;
        this.leftPixs = leftPixs;
        this.rightPixs = rightPixs;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        adapter.getItemCount();
        // A view with no adapter position gets NO_POSITION (-1), so it takes leftPixs like any
        // non-first item.
        int pos = parent.getChildAdapterPosition(view);

        outRect.right = rightPixs;
        outRect.top = topPixs;
        outRect.bottom = bottomPixs;
        if (pos == 0) {
            outRect.left = 0;
        } else {
            outRect.left = leftPixs;
        }
    }
}
