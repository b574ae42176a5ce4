/*
 * Builds its row in code and starts at zero height, so it is hidden. The list drives it in order:
 * onMove while dragging, onRelease on letting go, onRefreshing if the release starts a refresh,
 * and refreshComplete when loading ends. Each step sets the height through setHeight. All sizes
 * are dp scaled by density.
 */
package com.pritatra.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;

/**
 * Pull-to-refresh header of the LRecyclerView lists: a spinner and a hint whose height follows
 * the pull. Releasing past refreshHeight starts a refresh, which keeps the header open until
 * refreshComplete.
 */
public class SQHDRefreshHeader extends LinearLayout implements IRefreshHeader {
    private final ProgressBar progress;
    private final TextView hint;
    private final int refreshHeight;

    public SQHDRefreshHeader(Context context) {
        this(context, null);
    }

    public SQHDRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both the threshold and the open height of a refresh: 56dp, which is 112px at density 2.
        refreshHeight = (int) (56 * density);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams((int) (24 * density), (int) (24 * density)));
        hint = new TextView(context);
        hint.setPadding((int) (8 * density), 0, 0, 0);
        hint.setText("下拉刷新");
        addView(hint);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public void onMove(float distance) {
        // The height follows the drag directly: a pull of 80px shows 80px, and at 112px or more
        // (density 2) the hint switches to the release text.
        setHeight((int) distance);
        progress.setVisibility(GONE);
        hint.setText(distance >= refreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onRelease() {
        // Decides from the height that onMove last set, not from a new distance: at 120px it stays
        // open and returns true, while at 80px it collapses to 0 and returns false.
        if (getLayoutParams().height >= refreshHeight) {
            return true;
        }
        setHeight(0);
        return false;
    }

    @Override
    public void onRefreshing() {
        // Snaps to exactly refreshHeight, even if the drag went further.
        setHeight(refreshHeight);
        progress.setVisibility(VISIBLE);
        hint.setText("正在刷新...");
    }

    @Override
    public void refreshComplete() {
        progress.setVisibility(GONE);
        hint.setText("刷新完成");
        // Collapses to zero height; the next onMove sets the hint again.
        setHeight(0);
    }

    @Override
    public void setViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        progress.setIndeterminateTintList(ColorStateList.valueOf(indicatorColor));
        hint.setTextColor(hintColor);
        setBackgroundColor(backgroundColor);
    }

    /**
     * Changes the existing layout params and sets them back so the parent lays the header out at
     * the new height. It relies on params being present, which the constructor provides.
     */
    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }
}
