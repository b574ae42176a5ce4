/*
 * Binds the three row views of ServiceFragmentNew.AllAdapter.AllHolder. The constructor finds
 * iv_do_icon, iv_menu_icon and tv_menu_name in the row view and stores them in the holder's
 * fields, throwing if one is missing or has a different type. unbind() sets those fields back to
 * null.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ServiceFragmentNew$AllAdapter$AllHolder_ViewBinding implements Unbinder {
  private ServiceFragmentNew.AllAdapter.AllHolder target;

  public ServiceFragmentNew$AllAdapter$AllHolder_ViewBinding(ServiceFragmentNew.AllAdapter.AllHolder target,
      View source) {
    this.target = target;

    target.ivDoIcon = Utils.findRequiredViewAsType(source, R.id.iv_do_icon, "field 'ivDoIcon'", ImageView.class);
    target.ivMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_menu_icon, "field 'ivMenuIcon'", ImageView.class);
    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceFragmentNew.AllAdapter.AllHolder target = this.target;
    // unbind may run only once: the target reference is nulled first, so a second call throws
    // instead of clearing the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoIcon = null;
    target.ivMenuIcon = null;
    target.tvMenuName = null;
  }
}
