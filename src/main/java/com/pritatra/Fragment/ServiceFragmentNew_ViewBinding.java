/*
 * Binds the views of a ServiceFragmentNew layout into the fragment's fields and releases them
 * afterwards. The constructor looks up each view by id in the given root view and assigns it to
 * the fragment. unbind() nulls the same fields so the fragment no longer holds the views. The
 * constructor must run once after the layout exists, and unbind() may run only once after that.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.pritatra.R;
import com.pritatra.view.HMatchRecyclerView;

public class ServiceFragmentNew_ViewBinding implements Unbinder {
  private ServiceFragmentNew target;

  /**
   * Each lookup throws if the id is missing from the source layout or the view is not of the
   * requested type, so a layout change surfaces here rather than as a later null.
   */
  public ServiceFragmentNew_ViewBinding(ServiceFragmentNew target, View source) {
    this.target = target;

    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.tvCommonHint = Utils.findRequiredViewAsType(source, R.id.tv_common_hint, "field 'tvCommonHint'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rvCommonMenus = Utils.findRequiredViewAsType(source, R.id.rv_common_menus, "field 'rvCommonMenus'", HMatchRecyclerView.class);
    // No type is requested here, so divideSpace is kept as a plain View.
    target.divideSpace = Utils.findRequiredView(source, R.id.divide_space, "field 'divideSpace'");
    target.tvAllHint = Utils.findRequiredViewAsType(source, R.id.tv_all_hint, "field 'tvAllHint'", TextView.class);
    target.rvAllMenus = Utils.findRequiredViewAsType(source, R.id.rv_all_menus, "field 'rvAllMenus'", HMatchRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SHSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ServiceFragmentNew target = this.target;
    // Clearing the stored target first makes a second unbind() detectable, so it fails here
    // instead of silently nulling the fragment fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAbout = null;
    target.tvCommonHint = null;
    target.tvEdit = null;
    target.rvCommonMenus = null;
    target.divideSpace = null;
    target.tvAllHint = null;
    target.rvAllMenus = null;
    target.swipeRefreshLayout = null;
  }
}
