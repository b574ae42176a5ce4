/*
 * Binds SettingActivity's view fields, the SwitchButton among them, to views found by id under a
 * root view, and nulls them again on unbind. The one-argument constructor searches the activity's
 * decor view, so the content layout must already be set. Each lookup fails with the field's name
 * if the id is missing or the view has a different type.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wsq.view.SwitchButton;
import com.pritatra.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; nulled in unbind so a later call can tell the binding is already
   * cleared.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.switchBtnPushSound = Utils.findRequiredViewAsType(source, R.id.switch_btn_push_sound, "field 'switchBtnPushSound'", SwitchButton.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    target.rlCleanCache = Utils.findRequiredViewAsType(source, R.id.rl_clean_cache, "field 'rlCleanCache'", RelativeLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references, and any code in
    // SettingActivity that still uses them would get null.
    target.ivBackIcon = null;
    target.tvTitile = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.switchBtnPushSound = null;
    target.rlSwitch = null;
    target.rlCleanCache = null;
    target.tvLogout = null;
  }
}
