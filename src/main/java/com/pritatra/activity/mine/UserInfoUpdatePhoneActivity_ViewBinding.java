/*
 * Connects each view field of UserInfoUpdatePhoneActivity to its widget from the layout and clears
 * those fields again on unbind. The constructor looks up every id under a root view, and unbind
 * resets the fields to null.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wsq.view.CircleTimmerProgressBar;
import com.pritatra.R;

public class UserInfoUpdatePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind, which marks the binding as
   * cleared.
   */
  private UserInfoUpdatePhoneActivity target;

  public UserInfoUpdatePhoneActivity_ViewBinding(UserInfoUpdatePhoneActivity target) {
    // Uses the window's decor view as the root, so ids are searched through the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoUpdatePhoneActivity_ViewBinding(UserInfoUpdatePhoneActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to be present with the given type; the quoted field name is only
    // used in the error raised when it is not.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvSjh = Utils.findRequiredViewAsType(source, R.id.tv_sjh, "field 'tvSjh'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvYzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.ctpbTimmer = Utils.findRequiredViewAsType(source, R.id.ctpb_timmer, "field 'ctpbTimmer'", CircleTimmerProgressBar.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.ivDelPhone = Utils.findRequiredViewAsType(source, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoUpdatePhoneActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to its views.
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.tvSjh = null;
    target.etPhone = null;
    target.tvYzm = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.ctpbTimmer = null;
    target.tvOk = null;
    target.ivDelPhone = null;
  }
}
