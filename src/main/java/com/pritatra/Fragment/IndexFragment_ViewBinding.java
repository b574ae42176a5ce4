/*
 * Connects IndexFragment's nine view fields to views found by id in the inflated layout, then
 * releases them again. The constructor does every lookup at once, and unbind sets every field back
 * to null.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.pritatra.R;
import com.pritatra.view.CompatScrollView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Each lookup is required. Butter Knife's findRequiredViewAsType throws when the id is missing
   * or the view has another type, and names the field in the message.
   */
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", FrameLayout.class);
    target.gap = Utils.findRequiredViewAsType(source, R.id.gap, "field 'gap'", FrameLayout.class);
    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.titleBarLayout, "field 'titleBarLayout'", RelativeLayout.class);
    target.pull_bottom = Utils.findRequiredViewAsType(source, R.id.pull_bottom, "field 'pull_bottom'", ImageView.class);
    target.mS_sv = Utils.findRequiredViewAsType(source, R.id.s_sv, "field 'mS_sv'", CompatScrollView.class);
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.goMsg, "field 'noticeView'", ImageView.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.services, "field 'tvServiceName'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SHSwipeRefreshLayout.class);
    target.mAppraiseIndex = Utils.findRequiredViewAsType(source, R.id.appraise_index, "field 'mAppraiseIndex'", ImageView.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A binding can be released only once. A second unbind call finds target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds on to the fragment.
    this.target = null;

    target.bannerContainer = null;
    target.gap = null;
    target.titleBarLayout = null;
    target.pull_bottom = null;
    target.mS_sv = null;
    target.noticeView = null;
    target.tvServiceName = null;
    target.swipeRefreshLayout = null;
    target.mAppraiseIndex = null;
  }
}
