/*
 * Fills the login activity's thirteen view fields from the layout and clears them again. The
 * constructors look up each id under the source view and store the typed view in the matching
 * field. unbind drops the target and sets every field to null, and a second unbind throws
 * IllegalStateException.
 */
package com.pritatra.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.PassowrdInputLayout;

public class LoginByPasswordActivity_ViewBinding implements Unbinder {
  private LoginByPasswordActivity target;

  public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target) {
    // Without an explicit root, the lookup starts at the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field name appears in the error raised when an id is
    // missing or the view has a different type.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.ivPulldown = Utils.findRequiredViewAsType(source, R.id.iv_pulldown, "field 'ivPulldown'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivDelPhone = Utils.findRequiredViewAsType(source, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
    target.pilPassword = Utils.findRequiredViewAsType(source, R.id.pil_password, "field 'pilPassword'", PassowrdInputLayout.class);
    target.tvLoginBtn = Utils.findRequiredViewAsType(source, R.id.tv_login_btn, "field 'tvLoginBtn'", TextView.class);
    target.tvPhoneCodeOrRegister = Utils.findRequiredViewAsType(source, R.id.tv_phone_code_or_register, "field 'tvPhoneCodeOrRegister'", TextView.class);
    target.llLoginLayer = Utils.findRequiredViewAsType(source, R.id.ll_login_layer, "field 'llLoginLayer'", LinearLayout.class);
    target.tvOfflineOpendoor = Utils.findRequiredViewAsType(source, R.id.tv_offline_opendoor, "field 'tvOfflineOpendoor'", TextView.class);
    target.tvFwxybm = Utils.findRequiredViewAsType(source, R.id.tv_fwxybm, "field 'tvFwxybm'", TextView.class);
    target.tvYszcbm = Utils.findRequiredViewAsType(source, R.id.tv_yszcbm, "field 'tvYszcbm'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginByPasswordActivity target = this.target;
    // Clearing the target first makes the bindings single-use; afterwards all of the activity's
    // bound view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvForgetPassword = null;
    target.tvCountryCode = null;
    target.ivPulldown = null;
    target.etPhone = null;
    target.ivDelPhone = null;
    target.pilPassword = null;
    target.tvLoginBtn = null;
    target.tvPhoneCodeOrRegister = null;
    target.llLoginLayer = null;
    target.tvOfflineOpendoor = null;
    target.tvFwxybm = null;
    target.tvYszcbm = null;
  }
}
