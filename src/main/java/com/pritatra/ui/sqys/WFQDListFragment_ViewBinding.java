/*
 * Connects WFQDListFragment to its layout. The constructor looks up the list, the empty-state
 * container and its description text by id and stores them in the fragment's fields. unbind()
 * nulls them again and throws IllegalStateException if called a second time.
 */
package com.pritatra.ui.sqys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class WFQDListFragment_ViewBinding implements Unbinder {
  private WFQDListFragment target;

  public WFQDListFragment_ViewBinding(WFQDListFragment target, View source) {
    this.target = target;

    target.lrvList = Utils.findRequiredViewAsType(source, R.id.lrv_list, "field 'lrvList'", LRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'tvEmptyDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    WFQDListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind() fail at the check above.
    this.target = null;

    target.lrvList = null;
    target.llEmpty = null;
    target.tvEmptyDesc = null;
  }
}
