package com.pritatra.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal offsets are always leftPixs and rightPixs. Position 0 gets no top offset, so the
 * list starts flush; every later row gets topPixs above and bottomPixs below.
 */
public class ItemDecorationSQHDListNew extends RecyclerView.ItemDecoration {
    private final int topPixs;
    private final int bottomPixs;
    private final int leftPixs;
    private final int rightPixs;

    public ItemDecorationSQHDListNew(int topPixs, int bottomPixs, int leftPixs, int rightPixs) {
        this.topPixs = topPixs;
        this.bottomPixs = bottomPixs;
        this.leftPixs = leftPixs;
        this.rightPixs = rightPixs;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        outRect.left = leftPixs;
        outRect.right = rightPixs;
        outRect.top = pos == 0 ? 0 : topPixs;
        outRect.bottom = bottomPixs;
    }
}
