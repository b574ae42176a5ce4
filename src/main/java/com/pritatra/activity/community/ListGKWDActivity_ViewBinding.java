/*
 * Binds eight views of ListGKWDActivity's layout to its fields by id and clears them again on
 * unbind, following the ButterKnife Unbinder contract. The activity's fields are filled only
 * between construction and unbind.
 */
package com.pritatra.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;
import com.pritatra.view.MoveableRelativeLayout;

public class ListGKWDActivity_ViewBinding implements Unbinder {
  private ListGKWDActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity has set its
   * content view.
   */
  public ListGKWDActivity_ViewBinding(ListGKWDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListGKWDActivity_ViewBinding(ListGKWDActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view has another type, so a layout
    // missing any of these views fails at bind time, not at first use.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.rlPageTitle = Utils.findRequiredViewAsType(source, R.id.rl_page_title, "field 'rlPageTitle'", RelativeLayout.class);
    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", LRecyclerView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.rlAskBtn = Utils.findRequiredViewAsType(source, R.id.rl_ask_btn, "field 'rlAskBtn'", MoveableRelativeLayout.class);
    target.ivPulldown = Utils.findRequiredViewAsType(source, R.id.iv_pulldown, "field 'ivPulldown'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightCzzy = Utils.findRequiredViewAsType(source, R.id.iv_right_czzy, "field 'ivRightCzzy'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListGKWDActivity target = this.target;
    // A second unbind throws; the target reference is cleared before the fields so this binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and it must not touch them.
    target.ivBackIcon = null;
    target.rlPageTitle = null;
    target.lrv = null;
    target.iv = null;
    target.rlAskBtn = null;
    target.ivPulldown = null;
    target.tvTitle = null;
    target.ivRightCzzy = null;
  }
}
