/*
 * Binds UserInfoActivity's view fields for ButterKnife. The constructor looks up each annotated id
 * under a root view and assigns the matching field on the activity. unbind clears those fields and
 * the held activity, and it may be called only once. The ids and field names match the @BindView
 * annotations on the activity field for field.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private UserInfoActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it works only after the activity has
   * called setContentView.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is missing under source or has the wrong view type.
   * The quoted field name is used only in that error message.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRightCzzy = Utils.findRequiredViewAsType(source, R.id.iv_right_czzy, "field 'ivRightCzzy'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivGo1 = Utils.findRequiredViewAsType(source, R.id.iv_go_1, "field 'ivGo1'", ImageView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
    target.rlHeadIcon = Utils.findRequiredViewAsType(source, R.id.rl_head_icon, "field 'rlHeadIcon'", RelativeLayout.class);
    target.ivGo2 = Utils.findRequiredViewAsType(source, R.id.iv_go_2, "field 'ivGo2'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.rlNick = Utils.findRequiredViewAsType(source, R.id.rl_nick, "field 'rlNick'", RelativeLayout.class);
    target.ivGo3 = Utils.findRequiredViewAsType(source, R.id.iv_go_3, "field 'ivGo3'", ImageView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.rlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    target.ivGo4 = Utils.findRequiredViewAsType(source, R.id.iv_go_4, "field 'ivGo4'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.ivGo5 = Utils.findRequiredViewAsType(source, R.id.iv_go_5, "field 'ivGo5'", ImageView.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rlEmail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so a later call fails the
    // check above.
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRightCzzy = null;
    target.rlTitle = null;
    target.ivGo1 = null;
    target.ivHeadIcon = null;
    target.rlHeadIcon = null;
    target.ivGo2 = null;
    target.tvNickname = null;
    target.rlNick = null;
    target.ivGo3 = null;
    target.tvGender = null;
    target.rlGender = null;
    target.ivGo4 = null;
    target.tvPhone = null;
    target.rlPhone = null;
    target.ivGo5 = null;
    target.rlPassword = null;
    target.tvEmail = null;
    target.rlEmail = null;
  }
}
