// Stand-in for XFrame (com.youth.xframe.adapter.XViewHolder): the holder of XRecyclerViewAdapter rows.
package com.youth.xframe.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class XViewHolder extends RecyclerView.ViewHolder {
    public XViewHolder(View itemView) {
        super(itemView);
    }
}
