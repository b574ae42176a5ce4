// Stand-in for the Album library fork (com.yanzhenjie.album): grid dividers of the drawable's width at both
// edges and between the columns of a GridLayoutManager, above the first row and below every row.
package com.yanzhenjie.album.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AlbumVerticalGirdDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;

    public AlbumVerticalGirdDecoration(Drawable divider) {
        this.divider = divider;
        this.size = Math.max(0, divider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        // Each column gives up size * (spanCount + 1) / spanCount, so all cells keep one width.
        outRect.set(size - column * size / spanCount, position < spanCount ? size : 0, (column + 1) * size / spanCount, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            draw(c, bounds.left, bounds.top, child.getLeft(), bounds.bottom);
            draw(c, child.getRight(), bounds.top, bounds.right, bounds.bottom);
            draw(c, child.getLeft(), bounds.top, child.getRight(), child.getTop());
            draw(c, child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom);
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        if (right <= left || bottom <= top) return;
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }
}
