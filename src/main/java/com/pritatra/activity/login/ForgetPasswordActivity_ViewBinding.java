/*
 * Links the password-reset screen to its layout. The constructor looks up each annotated view by
 * id in a root view, checks its type, and stores it in the matching screen field. unbind clears
 * those fields and refuses to run twice.
 */
package com.pritatra.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wsq.view.CircleTimmerProgressBar;
import com.pritatra.R;
import com.pritatra.view.PassowrdInputLayout;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole screen layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving a
    // null field, and the field name in the message identifies which one failed.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.ivPulldown = Utils.findRequiredViewAsType(source, R.id.iv_pulldown, "field 'ivPulldown'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivDelPhone = Utils.findRequiredViewAsType(source, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.ctpbTimmer = Utils.findRequiredViewAsType(source, R.id.ctpb_timmer, "field 'ctpbTimmer'", CircleTimmerProgressBar.class);
    target.pilPassword = Utils.findRequiredViewAsType(source, R.id.pil_password, "field 'pilPassword'", PassowrdInputLayout.class);
    target.tvLoginBtn = Utils.findRequiredViewAsType(source, R.id.tv_login_btn, "field 'tvLoginBtn'", TextView.class);
    target.llLoginLayer = Utils.findRequiredViewAsType(source, R.id.ll_login_layer, "field 'llLoginLayer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so a repeated unbind hits the guard
    // above and throws instead of running again.
    this.target = null;

    // Nulls every view field set in the constructor, matching its twelve assignments one for one.
    target.ivBackIcon = null;
    target.tvForgetPassword = null;
    target.tvCountryCode = null;
    target.ivPulldown = null;
    target.etPhone = null;
    target.ivDelPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.ctpbTimmer = null;
    target.pilPassword = null;
    target.tvLoginBtn = null;
    target.llLoginLayer = null;
  }
}
