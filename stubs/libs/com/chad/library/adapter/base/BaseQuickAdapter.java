// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), androidx: a list adapter
// with one layout per row, a header block, item/child clicks and load-more requested when the last row
// is bound.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x00000111;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private OnItemClickListener itemClickListener;
    OnItemChildClickListener childClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    private boolean loading;
    private boolean loadEnd;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Shows this list (kept, not copied) and starts load-more afresh. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnable = true;
            loading = false;
            loadEnd = false;
        }
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        index = index < 0 || index > mHeaderLayout.getChildCount() ? mHeaderLayout.getChildCount() : index;
        mHeaderLayout.addView(header, index);
        notifyDataSetChanged();
        return index;
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() > 0) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
        loading = false;
        loadEnd = false;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        loading = false;
        loadEnd = false;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /** The page failed: the next time the last row shows, it is asked for again. */
    public void loadMoreFail() {
        // The library instead shows a failure footer and asks again only when that footer is
        // tapped.
        loading = false;
    }

    /** No more pages; gone hides the end notice, which this stand-in does not show anyway. */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadEnd = true;
    }

    @Override
    public int getItemCount() {
        // No footer, empty view or load-more row is counted here, unlike the library, which adds
        // those as extra items.
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER_VIEW : 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            return createBaseViewHolder(mHeaderLayout);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This stub always creates a plain BaseViewHolder, whereas the library creates the
        // adapter's own holder type K by reflection when it can find it.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            return;
        }
        holder.adapter = this;
        int index = position - getHeaderLayoutCount();
        convert(holder, mData.get(index));
        if (index == mData.size() - 1 && loadMoreListener != null && loadMoreEnable && !loading && !loadEnd) {
            loading = true;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            };
            if (recyclerView != null) {
                recyclerView.post(request);
            } else {
                request.run();
            }
        }
    }
}
