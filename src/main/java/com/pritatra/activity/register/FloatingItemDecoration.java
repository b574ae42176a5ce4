/*
 * getItemOffsets reserves space above each row, onDraw paints the title bar or divider into that
 * space, and onDrawOver paints the pinned header over the rows. All three read the same keys map
 * and title height, so the space reserved and what is drawn into it agree only while those two are
 * unchanged.
 */
package com.pritatra.activity.register;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TreeMap;

/**
 * Letter-grouped list decoration. Each position named in keys gets a title bar of mTitleHeight
 * above it showing its letter; other rows after the first get a divider dividerHeight dp high,
 * spanning dividerWidth percent of the row. With the floating header on, the current group's
 * title stays pinned at the top and is pushed up by the next one.
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint dividerPaint = new Paint();
    private final Paint titleBgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dividerWidth;
    private final int dividerHeight;
    private final int textPaddingLeft;
    private int mTitleHeight;
    /**
     * TreeMap so floorEntry can find the group of a position: the nearest key at or below it.
     */
    private TreeMap<Integer, String> keys = new TreeMap<>();
    private boolean showFloatingHeaderOnScrolling;

    public FloatingItemDecoration(Context context, int dividerColor, float dividerWidth, float dividerHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        this.dividerWidth = dividerWidth;
        // Converts dp to px rounded half up and never below 1px; e.g. 0.5dp at density 3 gives
        // (int)(1.5 + 0.5) = 2.
        this.dividerHeight = Math.max(1, (int) (dividerHeight * density + 0.5f));
        this.textPaddingLeft = (int) (16 * density);
        this.mTitleHeight = (int) (30 * density);
        dividerPaint.setColor(dividerColor);
        titleBgPaint.setColor(dividerColor);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setKeys(Map<Integer, String> keys) {
        // Copied into a new TreeMap so later changes to the caller's map are not seen and
        // floorEntry works; null means no titles at all.
        this.keys = keys == null ? new TreeMap<Integer, String>() : new TreeMap<>(keys);
    }

    /**
     * Takes pixels, unlike the constructor's default of 30dp.
     */
    public void setmTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
    }

    public void setShowFloatingHeaderOnScrolling(boolean show) {
        this.showFloatingHeaderOnScrolling = show;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position gives NO_POSITION (-1), which matches no key and is
        // not above 0, so it gets no offset.
        int pos = parent.getChildAdapterPosition(view);
        if (keys.containsKey(pos)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else if (pos > 0) {
            outRect.set(0, dividerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            int top = child.getTop();
            if (keys.containsKey(pos)) {
                drawTitle(c, left, right, top - mTitleHeight, keys.get(pos));
            } else if (pos > 0) {
                // The divider fills the gap above the row and spans dividerWidth percent of the
                // width; e.g. 1000px between paddings and dividerWidth 80 runs from left to left +
                // 800.
                c.drawRect(left, top - dividerHeight, left + (right - left) * dividerWidth / 100f, top, dividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!showFloatingHeaderOnScrolling || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int pos = parent.getChildAdapterPosition(first);
        // floorEntry picks the group of the first visible row; with keys {0:"A", 5:"B"} and pos 3,
        // "A" is pinned.
        Map.Entry<Integer, String> entry = keys.floorEntry(pos);
        if (pos == RecyclerView.NO_POSITION || entry == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the next row starts a new group and the first row's bottom is less than one title
        // height below the top, the header is moved up by the shortfall so the next title pushes
        // it out; e.g. padding 0, title 90, bottom 60 gives top -30.
        if (keys.containsKey(pos + 1) && first.getBottom() - top < mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, entry.getValue());
    }

    private void drawTitle(Canvas c, int left, int right, int top, String title) {
        c.drawRect(left, top, right, top + mTitleHeight, titleBgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so this baseline centres the text's full
        // top-to-bottom box inside the bar.
        float baseline = top + (mTitleHeight - fm.bottom - fm.top) / 2;
        c.drawText(title, left + textPaddingLeft, baseline, textPaint);
    }
}
