/*
 * Binds the fragment's list, empty-state panel and empty-message text to views in its inflated
 * layout. The fragment creates this binding in onCreateView and releases it in onDestroyView.
 */
package com.pritatra.ui.sqys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class WCYDListFragment_ViewBinding implements Unbinder {
  private WCYDListFragment target;

  @UiThread
  public WCYDListFragment_ViewBinding(WCYDListFragment target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or has another type, so the layout must contain all
    // three.
    target.lrvList = Utils.findRequiredViewAsType(source, R.id.lrv_list, "field 'lrvList'", LRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'tvEmptyDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WCYDListFragment target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrvList = null;
    target.llEmpty = null;
    target.tvEmptyDesc = null;
  }
}
