/*
 * Fills the five @BindView fields of Register1XZSFActivity from a root view and nulls them on
 * unbind; it is the binding class ButterKnife uses when that activity calls ButterKnife.bind.
 */
package com.pritatra.activity.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class Register1XZSFActivity_ViewBinding implements Unbinder {
  private Register1XZSFActivity target;

  /**
   * Each lookup throws if its id is missing from source or the view has another type.
   */
  public Register1XZSFActivity_ViewBinding(Register1XZSFActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTenant = Utils.findRequiredViewAsType(source, R.id.rl_tenant, "field 'rlTenant'", RelativeLayout.class);
    target.rlDependents = Utils.findRequiredViewAsType(source, R.id.rl_dependents, "field 'rlDependents'", RelativeLayout.class);
    target.rlTourist = Utils.findRequiredViewAsType(source, R.id.rl_tourist, "field 'rlTourist'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Register1XZSFActivity target = this.target;
    // Unbinding twice throws, and the target is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitle = null;
    target.rlTenant = null;
    target.rlDependents = null;
    target.rlTourist = null;
  }
}
