/*
 * Binds the three row views of ServiceFragmentNew.CommonAdapter.CommonHolder. The constructor
 * looks up iv_menu_icon, tv_menu_name and iv_do_icon in the row view and assigns them to the
 * holder, throwing if one is missing or has a different type. unbind() releases them.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ServiceFragmentNew$CommonAdapter$CommonHolder_ViewBinding implements Unbinder {
  private ServiceFragmentNew.CommonAdapter.CommonHolder target;

  public ServiceFragmentNew$CommonAdapter$CommonHolder_ViewBinding(
      ServiceFragmentNew.CommonAdapter.CommonHolder target, View source) {
    this.target = target;

    target.ivMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_menu_icon, "field 'ivMenuIcon'", ImageView.class);
    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
    target.ivDoIcon = Utils.findRequiredViewAsType(source, R.id.iv_do_icon, "field 'ivDoIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServiceFragmentNew.CommonAdapter.CommonHolder target = this.target;
    // Guards against a second unbind: the stored target is cleared before the fields, so a
    // repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenuIcon = null;
    target.tvMenuName = null;
    target.ivDoIcon = null;
  }
}
