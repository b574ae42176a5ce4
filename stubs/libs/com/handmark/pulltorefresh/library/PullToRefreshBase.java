// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical layout around a
// scrollable view. Pulling down at its top (or up at its end, as the Mode allows) past a threshold and
// releasing starts a refresh; onRefreshComplete ends it. XML children go into the scrollable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Follows a pull from touch interception to release by resizing a plain text label, then calls
 * whichever listener was set last. The library animates loading layouts with images and localised
 * labels. This stub shows fixed Chinese hints and snaps the labels back to zero height at once,
 * with no animation.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private final int refreshHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private Mode pulling;
    private boolean refreshing;
    private float startY;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The release threshold here is a fixed 56 dp, not the height of the library's loading
        // layout.
        refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerText = new TextView(context);
        footerText = new TextView(context);
        FrameLayout header = frame(headerText);
        FrameLayout footer = frame(footerText);
        mRefreshableView = createRefreshableView(context, attrs);
        addLoadingViews(header, footer);
    }

    private FrameLayout frame(TextView text) {
        text.setGravity(Gravity.CENTER);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return frame;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the loading views above and below the scrollable view. */
    protected void addLoadingViews(FrameLayout header, FrameLayout footer) {
        addInternal(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addInternal(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addInternal(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected final void addInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
        this.listener = null;
    }

    public void onRefreshComplete() {
        refreshing = false;
        show(headerText, 0, null);
        show(footerText, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = e.getY();
            pulling = null;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            float dy = e.getY() - startY;
            if (dy > touchSlop && mode.fromStart() && !mRefreshableView.canScrollVertically(-1)) {
                pulling = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && mode.fromEnd() && !mRefreshableView.canScrollVertically(1)) {
                pulling = Mode.PULL_FROM_END;
            }
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pulling == null) {
            return super.onTouchEvent(e);
        }
        boolean start = pulling == Mode.PULL_FROM_START;
        int distance = (int) Math.max(0, (start ? e.getY() - startY : startY - e.getY()) / 2);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            boolean ready = distance >= refreshHeight;
            show(start ? headerText : footerText, distance,
                    start ? (ready ? "松开刷新" : "下拉刷新") : (ready ? "松开加载" : "上拉加载更多"));
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            Mode direction = pulling;
            pulling = null;
            if (distance >= refreshHeight && e.getActionMasked() == MotionEvent.ACTION_UP) {
                startRefresh(direction);
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }

    private void startRefresh(Mode direction) {
        refreshing = true;
        currentMode = direction;
        boolean start = direction == Mode.PULL_FROM_START;
        show(start ? headerText : footerText, refreshHeight, start ? "正在刷新..." : "正在加载...");
        if (listener2 != null) {
            if (start) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        } else if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private static void show(TextView text, int height, String hint) {
        ViewGroup.LayoutParams lp = text.getLayoutParams();
        lp.height = height;
        text.setLayoutParams(lp);
        if (hint != null) {
            text.setText(hint);
        }
    }
}
