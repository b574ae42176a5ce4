/*
 * Binds the fragment's header texts, "more" icon, post list, publish buttons and empty-state
 * layout to its fields by id, and clears them again. The constructor resolves each id inside the
 * inflated root with Utils.findRequiredViewAsType, so an absent id or a wrong view type throws as
 * soon as onCreateView binds. unbind nulls the same seven fields.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.HMatchRecyclerView;

public class IndexLLQFragmentNew_ViewBinding implements Unbinder {
  private IndexLLQFragmentNew target;

  public IndexLLQFragmentNew_ViewBinding(IndexLLQFragmentNew target, View source) {
    this.target = target;

    target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
    target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
    target.ivModuleIndexNavMore = Utils.findRequiredViewAsType(source, R.id.iv_module_index_nav_icon, "field 'ivModuleIndexNavMore'", ImageView.class);
    target.rvLlqIndex = Utils.findRequiredViewAsType(source, R.id.rv_llq_index, "field 'rvLlqIndex'", HMatchRecyclerView.class);
    target.tvIndexPublish = Utils.findRequiredViewAsType(source, R.id.tv_index_publish, "field 'tvIndexPublish'", TextView.class);
    target.llEmpth = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpth'", LinearLayout.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexLLQFragmentNew target = this.target;
    // The binding keeps its own reference and drops it first, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModuleIndexTitle = null;
    target.tvModuleIndexMore = null;
    target.ivModuleIndexNavMore = null;
    target.rvLlqIndex = null;
    target.tvIndexPublish = null;
    target.llEmpth = null;
    target.tvPublish = null;
  }
}
