/*
 * Links one country-code list row to its views. The constructor looks up the code text, the name
 * text and the clickable row inside the inflated item view and stores them in the holder's fields.
 * unbind later clears those fields.
 */
package com.pritatra.activity.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ForgetPasswordActivity$PopAdapter$Holder_ViewBinding implements Unbinder {
  private ForgetPasswordActivity.PopAdapter.Holder target;

  @UiThread
  public ForgetPasswordActivity$PopAdapter$Holder_ViewBinding(
      ForgetPasswordActivity.PopAdapter.Holder target, View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity.PopAdapter.Holder target = this.target;
    // unbind works only once: the target reference is cleared before the fields are nulled, so a
    // second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvCodeName = null;
    target.rl = null;
  }
}
