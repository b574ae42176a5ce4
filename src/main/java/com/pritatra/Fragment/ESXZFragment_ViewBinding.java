/*
 * Looks up the six header, list and empty-state views in ESXZFragment's inflated layout and stores
 * them in its fields. When the fragment calls unbind, it clears both those fields and its own
 * target reference.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ESXZFragment_ViewBinding implements Unbinder {
  private ESXZFragment target;

  public ESXZFragment_ViewBinding(ESXZFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the layout or the view has another
    // class.
    target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
    target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
    target.ivModuleIndexNavIcon = Utils.findRequiredViewAsType(source, R.id.iv_module_index_nav_icon, "field 'ivModuleIndexNavIcon'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ESXZFragment target = this.target;
    // unbind works once per binding; ESXZFragment.onDestroyView calls it, and a repeated call
    // reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view tree be collected while the fragment instance
    // lives on.
    target.tvModuleIndexTitle = null;
    target.tvModuleIndexMore = null;
    target.ivModuleIndexNavIcon = null;
    target.rvList = null;
    target.tvPublish = null;
    target.llEmpty = null;
  }
}
