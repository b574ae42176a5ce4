/*
 * Gives every item the left and right offsets and no top offset. Only middle items get bottomPixs.
 * For example, with 4 items, positions 1 and 2 get a bottom gap while 0 and 3 get none. With a
 * single item, position 0 takes the first branch, so it has no vertical offset.
 */
package com.pritatra.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationGKWDList extends RecyclerView.ItemDecoration {

    private final int topPixs;
    private final int bottomPixs;
    private final int leftPixs;
    private final int rightPixs;

    public ItemDecorationGKWDList(int topPixs, int bottomPixs, int leftPixs, int rightPixs) {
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
            outRect.bottom = 0;
        } else if (pos == count - 1) {
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            outRect.top = 0;
            outRect.bottom = bottomPixs;
        }
    }
}
