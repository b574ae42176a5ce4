/*
 * Fills the fragment's seven header, pager, ask-button and empty-hint fields from the inflated
 * page, and empties them when the view is torn down. The fragment keeps the Unbinder and calls
 * unbind from onDestroyView. These fields are therefore valid only between view creation and view
 * destruction.
 */
package com.pritatra.Fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.HWrapViewPager;

public class CommunityGKWDFragment_ViewBinding implements Unbinder {
  private CommunityGKWDFragment target;

  @UiThread
  public CommunityGKWDFragment_ViewBinding(CommunityGKWDFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the id or holds a different view
    // class. The pager view must be an HWrapViewPager.
    target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
    target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
    target.ivModuleIndexNavIcon = Utils.findRequiredViewAsType(source, R.id.iv_module_index_nav_icon, "field 'ivModuleIndexNavIcon'", ImageView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", HWrapViewPager.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llGkwdModule = Utils.findRequiredViewAsType(source, R.id.ll_gkwd_module, "field 'llGkwdModule'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityGKWDFragment target = this.target;
    // Calling unbind a second time fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModuleIndexTitle = null;
    target.tvModuleIndexMore = null;
    target.ivModuleIndexNavIcon = null;
    target.vp = null;
    target.tvAsk = null;
    target.llEmpty = null;
    target.llGkwdModule = null;
  }
}
