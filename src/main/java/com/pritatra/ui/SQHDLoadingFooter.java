/*
 * Builds its row in code: a hidden 20dp spinner and a hint text, centred with 12dp padding. The
 * load-more list takes the view itself from getFootView and then calls onLoading, onComplete or
 * onNoMore. Each of those sets the spinner's visibility and the hint text together, so the footer
 * shows one of three states.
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

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

/**
 * Load-more footer of the LRecyclerView lists: a spinner while the next page loads, then a hint
 * that tells whether more pages follow.
 */
public class SQHDLoadingFooter extends LinearLayout implements ILoadMoreFooter {
    private final ProgressBar progress;
    private final TextView hint;

    public SQHDLoadingFooter(Context context) {
        this(context, null);
    }

    public SQHDLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp sizes become pixels by multiplying by density: at density 2, the 12dp padding is 24px
        // and the spinner is 40px square.
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams((int) (20 * density), (int) (20 * density)));
        hint = new TextView(context);
        hint.setPadding((int) (8 * density), 0, 0, 0);
        hint.setText("上拉加载更多");
        addView(hint);
        // Full width so the centred content sits in the middle of the list; the height wraps the
        // spinner and the hint.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getFootView() {
        return this;
    }

    @Override
    public void onLoading() {
        progress.setVisibility(VISIBLE);
        hint.setText("正在加载...");
    }

    @Override
    public void onComplete() {
        progress.setVisibility(GONE);
        hint.setText("上拉加载更多");
    }

    @Override
    public void onNoMore() {
        progress.setVisibility(GONE);
        hint.setText("没有更多了");
    }

    @Override
    public void setViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // Tints the spinner's indeterminate drawable, the mode a default ProgressBar runs in.
        progress.setIndeterminateTintList(ColorStateList.valueOf(indicatorColor));
        hint.setTextColor(hintColor);
        setBackgroundColor(backgroundColor);
    }
}
