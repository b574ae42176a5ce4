/*
 * Binds the fragment's seven views (header title, "more" link, icon, pager, module container,
 * empty-state layout and publish button) to its fields by resource id. The constructor assigns
 * them all at once, and unbind nulls them again and then refuses any further call.
 */
package com.pritatra.Fragment.index;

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

public class IndexSQYSFragment_ViewBinding implements Unbinder {
  private IndexSQYSFragment target;

  @UiThread
  public IndexSQYSFragment_ViewBinding(IndexSQYSFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the fragment layout lacks the id or holds a view of
    // another type, so a layout mismatch fails while the view is being created.
    target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
    target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
    target.ivModuleIndexNavIcon = Utils.findRequiredViewAsType(source, R.id.iv_module_index_nav_icon, "field 'ivModuleIndexNavIcon'", ImageView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", HWrapViewPager.class);
    target.llSqys = Utils.findRequiredViewAsType(source, R.id.ll_sqys, "field 'llSqys'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexSQYSFragment target = this.target;
    // Once target is cleared, a repeat unbind throws, so callers must release each binding exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModuleIndexTitle = null;
    target.tvModuleIndexMore = null;
    target.ivModuleIndexNavIcon = null;
    target.vp = null;
    target.llSqys = null;
    target.llEmpty = null;
    target.tvPublish = null;
  }
}
