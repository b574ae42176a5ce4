/*
 * Connects five of IndexJPTJ2Fragment's view fields to views found by id, and clears them again in
 * unbind.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class IndexJPTJ2Fragment_ViewBinding implements Unbinder {
  private IndexJPTJ2Fragment target;

  /**
   * Every lookup is required and checked for type, so a layout without one of these ids fails
   * right here.
   */
  public IndexJPTJ2Fragment_ViewBinding(IndexJPTJ2Fragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottomBtn, "field 'mBottomView'", TextView.class);
    target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
    target.contentC = Utils.findRequiredViewAsType(source, R.id.contentC, "field 'contentC'", LinearLayout.class);
    target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexJPTJ2Fragment target = this.target;
    // A second unbind call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomView = null;
    target.tvModuleIndexTitle = null;
    target.contentC = null;
    target.tvModuleIndexMore = null;
  }
}
