/*
 * Connects an IndexJCSHFragment's five view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in source, requiring it to exist with the expected type.
 * unbind nulls the same fields and may run only once, because it drops target before clearing
 * them.
 */
package com.pritatra.Fragment.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class IndexJCSHFragment_ViewBinding implements Unbinder {
    private IndexJCSHFragment target;

    @UiThread
    public IndexJCSHFragment_ViewBinding(IndexJCSHFragment target, View source) {
        this.target = target;

        target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
        target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
        // The RecyclerView comes from the id list, which the fragment uses on its network-loading
        // path.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottomBtn, "field 'mBottomView'", TextView.class);
        target.contentC = Utils.findRequiredViewAsType(source, R.id.contentC, "field 'contentC'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        IndexJCSHFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated unbind call fail on the check above.
        this.target = null;

        target.tvModuleIndexTitle = null;
        target.tvModuleIndexMore = null;
        target.mRecyclerView = null;
        target.mBottomView = null;
        target.contentC = null;
    }
}
