// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview), androidx: a RecyclerView that refreshes
// when pulled down at the top (or by refresh()) and asks for the next page when scrolled to the end.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * RecyclerView that keeps its own refresh and load-more flags and tells the header and footer of
 * each change. Unlike the library, it installs no default arrow header or loading footer. Until
 * setRefreshHeader and setLoadMoreFooter are called, those rows are empty Views and the footer
 * stays hidden.
 */
public class LRecyclerView extends RecyclerView {
    private IRefreshHeader header;
    private ILoadMoreFooter footer;
    private View emptyHeader;
    private View emptyFooter;
    private LRecyclerViewAdapter wrapAdapter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private int[] headerColors;
    private int[] footerColors;
    private float lastY = -1;
    private float pulled;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            wrapAdapter = (LRecyclerViewAdapter) adapter;
            wrapAdapter.recyclerView = this;
        }
        super.setAdapter(adapter);
    }

    public void setRefreshHeader(IRefreshHeader refreshHeader) {
        header = refreshHeader;
        if (headerColors != null) {
            header.setViewColor(headerColors[0], headerColors[1], headerColors[2]);
        }
    }

    public void setLoadMoreFooter(ILoadMoreFooter loadMoreFooter) {
        footer = loadMoreFooter;
        if (footerColors != null) {
            footer.setViewColor(footerColors[0], footerColors[1], footerColors[2]);
        }
    }

    /** Colour resource ids of the header's indicator, hint text and background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        headerColors = colors(indicatorColor, hintColor, backgroundColor);
        if (header != null) {
            header.setViewColor(headerColors[0], headerColors[1], headerColors[2]);
        }
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerColors = colors(indicatorColor, hintColor, backgroundColor);
        if (footer != null) {
            footer.setViewColor(footerColors[0], footerColors[1], footerColors[2]);
        }
    }

    private int[] colors(int... ids) {
        int[] values = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = ContextCompat.getColor(getContext(), ids[i]);
        }
        return values;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** No further pages: load-more stops until the next refresh. */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        if (footer != null) {
            if (noMore) {
                footer.onNoMore();
            } else {
                footer.onComplete();
            }
        }
    }

    /** Ends the running refresh or load-more. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            if (header != null) {
                header.refreshComplete();
            }
        }
        if (loadingData) {
            loadingData = false;
            if (footer != null && !noMore) {
                footer.onComplete();
            }
        }
    }

    public void refresh() {
        if (refreshing || !pullRefreshEnabled || refreshListener == null) {
            return;
        }
        scrollToPosition(0);
        startRefresh();
    }

    public void forceToRefresh() {
        if (!loadingData) {
            refresh();
        }
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        if (header != null) {
            header.onRefreshing();
        }
        if (footer != null) {
            footer.onComplete();
        }
        refreshListener.onRefresh();
    }

    View headerView() {
        if (header != null) {
            return header.getHeaderView();
        }
        return emptyHeader != null ? emptyHeader : (emptyHeader = new View(getContext()));
    }

    View footerView() {
        if (footer != null) {
            return footer.getFootView();
        }
        return emptyFooter != null ? emptyFooter : (emptyFooter = new View(getContext()));
    }

    boolean footerShown() {
        return loadMoreEnabled && footer != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1 || e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = (e.getRawY() - lastY) / 2;
            lastY = e.getRawY();
            if (header != null && pullRefreshEnabled && refreshListener != null && !refreshing
                    && !canScrollVertically(-1) && (dy > 0 || pulled > 0)) {
                pulled = Math.max(0, pulled + dy);
                header.onMove(pulled);
                if (pulled > 0) {
                    return true;
                }
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (pulled > 0) {
                pulled = 0;
                if (header.onRelease()) {
                    startRefresh();
                }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadMoreEnabled || refreshing || loadingData
                || noMore || wrapAdapter == null || wrapAdapter.getItemCount() <= 2
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Only LinearLayoutManager, and so also GridLayoutManager, can trigger load-more in this
        // stub. The library also reads the last visible positions of a StaggeredGridLayoutManager.
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= wrapAdapter.getItemCount() - 2) {
            loadingData = true;
            if (footer != null) {
                footer.onLoading();
            }
            loadMoreListener.onLoadMore();
        }
    }
}
