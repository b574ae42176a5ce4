/*
 * Fills the view fields of MineOpenDoorSettingActivity from its layout and clears them on unbind.
 * The constructor looks up each view by id, checks its type and assigns it to the activity field
 * of the same name. unbind() sets those fields back to null and can succeed only once.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wsq.view.SwitchButton;
import com.pritatra.R;

public class MineOpenDoorSettingActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the views are still bound. unbind() sets it to null.
   */
  private MineOpenDoorSettingActivity target;

  public MineOpenDoorSettingActivity_ViewBinding(MineOpenDoorSettingActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MineOpenDoorSettingActivity_ViewBinding(MineOpenDoorSettingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not the stated class. The quoted name appears
    // only in the error text.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.switchBtnOpendoor = Utils.findRequiredViewAsType(source, R.id.switch_btn_opendoor, "field 'switchBtnOpendoor'", SwitchButton.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    target.tvSwitchDesc = Utils.findRequiredViewAsType(source, R.id.tv_switch_desc, "field 'tvSwitchDesc'", TextView.class);
    target.rlOpenDoorNote = Utils.findRequiredViewAsType(source, R.id.rl_open_door_note, "field 'rlOpenDoorNote'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineOpenDoorSettingActivity target = this.target;
    // Calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's view references. Using these fields after unbind() would hit null.
    target.ivBackIcon = null;
    target.tvTitile = null;
    target.switchBtnOpendoor = null;
    target.rlSwitch = null;
    target.tvSwitchDesc = null;
    target.rlOpenDoorNote = null;
  }
}
