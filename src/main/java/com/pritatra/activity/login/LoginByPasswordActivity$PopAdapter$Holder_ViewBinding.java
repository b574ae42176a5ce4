/*
 * Connects a country-code row Holder to its views. The constructor looks up tv_code, tv_code_name
 * and rl inside the row view and stores each one in the holder's matching field. unbind clears
 * those fields again.
 */
package com.pritatra.activity.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class LoginByPasswordActivity$PopAdapter$Holder_ViewBinding implements Unbinder {
  private LoginByPasswordActivity.PopAdapter.Holder target;

  public LoginByPasswordActivity$PopAdapter$Holder_ViewBinding(LoginByPasswordActivity.PopAdapter.Holder target,
      View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginByPasswordActivity.PopAdapter.Holder target = this.target;
    // The target is dropped before the fields are cleared, so a second unbind call throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvCodeName = null;
    target.rl = null;
  }
}
