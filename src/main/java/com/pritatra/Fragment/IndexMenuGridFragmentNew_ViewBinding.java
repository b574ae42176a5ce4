/*
 * Finds the fragment's menu RecyclerView by id in the given root view and assigns it to the
 * fragment; unbind clears that field and drops the fragment reference.
 */
package com.pritatra.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

/** {@link IndexMenuGridFragmentNew} */
public class IndexMenuGridFragmentNew_ViewBinding implements Unbinder {
  private IndexMenuGridFragmentNew target;

  @UiThread
  public IndexMenuGridFragmentNew_ViewBinding(IndexMenuGridFragmentNew target, View source) {
    this.target = target;

    target.rvCommonMenus = Utils.findRequiredViewAsType(source, R.id.rv_common_menus, "field 'rvCommonMenus'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexMenuGridFragmentNew target = this.target;
    // After the first unbind the target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommonMenus = null;
  }
}
