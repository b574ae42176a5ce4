// Stand-in for SHSwipeRefreshLayout (com.scu.miomin.shswiperefresh.core): a vertical layout around one
// content view with a refresh text above and a load-more text below. Pulling down at the content's top
// (or up at its end) reports the pull state (1 pulling, 2 ready to release, 3 running) and, released
// past the threshold, calls onRefresh or onLoading until finishRefresh / finishLoadmore.
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SHSwipeRefreshLayout extends LinearLayout {
    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    private static final int PULLING = 1;
    private static final int READY = 2;
    private static final int RUNNING = 3;
    private final TextView refreshView;
    private final TextView loaderView;
    private final int threshold;
    private final int touchSlop;
    private SHSOnRefreshListener listener;
    private boolean refreshEnable = true;
    private boolean loadmoreEnable = true;
    private boolean busy;
    private float startY;
    private int pulling;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshView = text(context, "下拉刷新");
        loaderView = text(context, "上拉加载更多");
        super.addView(refreshView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(loaderView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView text(Context context, String hint) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(hint);
        return view;
    }

    /** Content views go between the refresh and the load-more text. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index < 0 ? getChildCount() - 1 : Math.min(index + 1, getChildCount() - 1), params);
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadmoreEnable(boolean enable) {
        loadmoreEnable = enable;
    }

    public void setRefreshViewText(String text) {
        refreshView.setText(text);
    }

    public void setLoaderViewText(String text) {
        loaderView.setText(text);
    }

    public void finishRefresh() {
        busy = false;
        setHeight(refreshView, 0);
    }

    public void finishLoadmore() {
        busy = false;
        setHeight(loaderView, 0);
    }

    private View content() {
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View content = content();
        if (!isEnabled() || busy || listener == null || content == null) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = e.getY();
            pulling = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            float dy = e.getY() - startY;
            if (dy > touchSlop && refreshEnable && !content.canScrollVertically(-1)) {
                pulling = 1;
            } else if (dy < -touchSlop && loadmoreEnable && !content.canScrollVertically(1)) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pulling == 0) {
            return super.onTouchEvent(e);
        }
        boolean down = pulling > 0;
        int distance = (int) Math.max(0, (e.getY() - startY) * pulling / 2);
        float percent = distance / (float) threshold;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setHeight(down ? refreshView : loaderView, distance);
            report(down, percent, distance >= threshold ? READY : PULLING);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = 0;
            if (distance >= threshold && e.getActionMasked() == MotionEvent.ACTION_UP) {
                busy = true;
                setHeight(down ? refreshView : loaderView, threshold);
                report(down, 1f, RUNNING);
                if (down) {
                    listener.onRefresh();
                } else {
                    listener.onLoading();
                }
            } else {
                setHeight(down ? refreshView : loaderView, 0);
            }
        }
        return true;
    }

    private void report(boolean down, float percent, int state) {
        if (down) {
            listener.onRefreshPulStateChange(percent, state);
        } else {
            listener.onLoadmorePullStateChange(percent, state);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
