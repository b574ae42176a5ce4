/*
 * Binds and clears the two view fields of a menu grid row holder: the constructor finds the icon
 * and name views by id inside the row view and assigns them to the holder, and unbind nulls both
 * fields and the stored holder.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

/** {@link IndexMenuGridFragmentNew.CommonAdapter.MyHolder} */
public class IndexMenuGridFragmentNew$CommonAdapter$MyHolder_ViewBinding implements Unbinder {
  private IndexMenuGridFragmentNew.CommonAdapter.MyHolder target;

  @UiThread
  public IndexMenuGridFragmentNew$CommonAdapter$MyHolder_ViewBinding(IndexMenuGridFragmentNew.CommonAdapter.MyHolder target,
      View source) {
    this.target = target;

    target.ivMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_menu_icon, "field 'ivMenuIcon'", ImageView.class);
    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexMenuGridFragmentNew.CommonAdapter.MyHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenuIcon = null;
    target.tvMenuName = null;
  }
}
