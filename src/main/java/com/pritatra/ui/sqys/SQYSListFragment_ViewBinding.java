/*
 * Binds the fragment's list, empty-state panel and empty-state text fields from its root view, and
 * nulls them on unbind. After that, the fragment's null checks on lrvList keep late network
 * callbacks from touching views.
 */
package com.pritatra.ui.sqys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class SQYSListFragment_ViewBinding implements Unbinder {
  private SQYSListFragment target;

  public SQYSListFragment_ViewBinding(SQYSListFragment target, View source) {
    this.target = target;

    target.lrvList = Utils.findRequiredViewAsType(source, R.id.lrv_list, "field 'lrvList'", LRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'tvEmptyDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    SQYSListFragment target = this.target;
    // A repeated unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrvList = null;
    target.llEmpty = null;
    target.tvEmptyDesc = null;
  }
}
