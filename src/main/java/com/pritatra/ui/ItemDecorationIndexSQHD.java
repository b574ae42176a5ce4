/*
 * Spaces a vertical list: the first item gets only a bottom offset, the last only a top offset,
 * and middle items both. The gap between neighbours is bottomPixs plus topPixs. For example, with
 * 3 items the top and bottom offsets are (0, b), (t, b) and (t, 0). A single item is both first
 * and last, but the first branch wins, giving (0, b).
 */
package com.pritatra.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationIndexSQHD extends RecyclerView.ItemDecoration {
    private final int topPixs;
    private final int bottomPixs;
    private final int leftPixs;
    private final int rightPixs;

    public ItemDecorationIndexSQHD(int topPixs, int bottomPixs, int leftPixs, int rightPixs) {
        this.topPixs = topPixs;
        this.bottomPixs = bottomPixs;
        this.leftPixs = leftPixs;
        this.rightPixs = rightPixs;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        int pos = parent.getChildAdapterPosition(view);

        outRect.left = leftPixs;
        outRect.right = rightPixs;
        if (pos == 0) {
            outRect.top = 0;
            outRect.bottom = bottomPixs;
        } else if (pos == count - 1) {
            outRect.top = topPixs;
            outRect.bottom = 0;
        } else {
            outRect.top = topPixs;
            outRect.bottom = bottomPixs;
        }
    }
}
