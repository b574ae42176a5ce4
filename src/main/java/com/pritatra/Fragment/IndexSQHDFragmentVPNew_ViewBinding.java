/*
 * Looks up the four views IndexSQHDFragmentVPNew needs, including its HWrapViewPager and the
 * header title and more texts, and assigns them to its fields; unbind nulls them. The fragment
 * keeps this Unbinder and calls unbind from onDestroyView, so the views are not held after the
 * layout is gone.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.HWrapViewPager;

public class IndexSQHDFragmentVPNew_ViewBinding implements Unbinder {
  private IndexSQHDFragmentVPNew target;

  public IndexSQHDFragmentVPNew_ViewBinding(IndexSQHDFragmentVPNew target, View source) {
    this.target = target;

    target.llSqhd = Utils.findRequiredViewAsType(source, R.id.ll_sqhd, "field 'llSqhd'", LinearLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", HWrapViewPager.class);
    target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
    target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexSQHDFragmentVPNew target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSqhd = null;
    target.mVp = null;
    target.tvModuleIndexTitle = null;
    target.tvModuleIndexMore = null;
  }
}
