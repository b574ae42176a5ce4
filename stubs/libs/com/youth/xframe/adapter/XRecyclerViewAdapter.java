// Stand-in for XFrame (com.youth.xframe.adapter.XRecyclerViewAdapter): a list adapter whose view type
// is the row's layout id, inflated and bound through bindData.
package com.youth.xframe.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.xframe.XFrame;

import java.util.List;

public abstract class XRecyclerViewAdapter<T> extends RecyclerView.Adapter<XViewHolder> {
    protected List<T> dataLists;

    public XRecyclerViewAdapter(RecyclerView recyclerView, List<T> dataLists) {
        this.dataLists = dataLists;
        // Unlike the library's adapter, this stub passes the list's context to XFrame.capture, so
        // XToast can show without XFrame.init.
        XFrame.capture(recyclerView.getContext());
    }

    protected abstract void bindData(XViewHolder holder, T item, int position);

    public abstract int getItemLayoutResId(T item, int position);

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutResId(dataLists.get(position), position);
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new XViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(XViewHolder holder, int position) {
        bindData(holder, dataLists.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataLists == null ? 0 : dataLists.size();
    }
}
