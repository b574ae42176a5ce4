/*
 * Binds each view field of the phone login activity to its layout id on construction, and sets
 * them all back to null in unbind.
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
import com.pritatra.view.VerifyCodeView;

public class LoginByPhoneActivity_ViewBinding implements Unbinder {
  private LoginByPhoneActivity target;

  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target) {
    // The one-argument form looks views up under the window's decor view, so it only works after
    // setContentView has set the layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target, View source) {
    // Every lookup is required, so the layout must contain each id with the matching view type, or
    // construction fails.
    this.target = target;

    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.ivPulldown = Utils.findRequiredViewAsType(source, R.id.iv_pulldown, "field 'ivPulldown'", ImageView.class);
    target.ivDelPhone = Utils.findRequiredViewAsType(source, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
    target.tvGetPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_get_phone_code, "field 'tvGetPhoneCode'", TextView.class);
    target.tvGoLoginByPassword = Utils.findRequiredViewAsType(source, R.id.tv_go_login_by_password, "field 'tvGoLoginByPassword'", TextView.class);
    target.tvOfflineOpendoor = Utils.findRequiredViewAsType(source, R.id.tv_offline_opendoor, "field 'tvOfflineOpendoor'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.llPhoneLayer = Utils.findRequiredViewAsType(source, R.id.ll_phone_layer, "field 'llPhoneLayer'", LinearLayout.class);
    target.tvCodePhone = Utils.findRequiredViewAsType(source, R.id.tv_code_phone, "field 'tvCodePhone'", TextView.class);
    target.tvCodeResend = Utils.findRequiredViewAsType(source, R.id.tv_code_resend, "field 'tvCodeResend'", TextView.class);
    target.llCodeLayer = Utils.findRequiredViewAsType(source, R.id.ll_code_layer, "field 'llCodeLayer'", LinearLayout.class);
    target.vcvCodeInput = Utils.findRequiredViewAsType(source, R.id.vcv_code_input, "field 'vcvCodeInput'", VerifyCodeView.class);
    target.tvFwxybm = Utils.findRequiredViewAsType(source, R.id.tv_fwxybm, "field 'tvFwxybm'", TextView.class);
    target.tvYszcbm = Utils.findRequiredViewAsType(source, R.id.tv_yszcbm, "field 'tvYszcbm'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginByPhoneActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity no longer holds its views, and any code reading these fields
    // gets null.
    target.tvCountryCode = null;
    target.ivPulldown = null;
    target.ivDelPhone = null;
    target.tvGetPhoneCode = null;
    target.tvGoLoginByPassword = null;
    target.tvOfflineOpendoor = null;
    target.etPhone = null;
    target.ivBackIcon = null;
    target.llPhoneLayer = null;
    target.tvCodePhone = null;
    target.tvCodeResend = null;
    target.llCodeLayer = null;
    target.vcvCodeInput = null;
    target.tvFwxybm = null;
    target.tvYszcbm = null;
  }
}
