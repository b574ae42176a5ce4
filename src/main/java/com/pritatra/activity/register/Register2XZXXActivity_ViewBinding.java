/*
 * Assigns each view field of Register2XZXXActivity by looking up its id under a source view,
 * checking that the view exists and has the expected class. unbind reverses this by nulling the
 * same fields. The one-argument constructor uses the activity's decor view as the source, so the
 * whole window is searched.
 */
package com.pritatra.activity.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class Register2XZXXActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which marks the binding as already cleared.
   */
  private Register2XZXXActivity target;

  public Register2XZXXActivity_ViewBinding(Register2XZXXActivity target) {
    // The decor view is the window's root, so every id in the activity's content is reachable from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public Register2XZXXActivity_ViewBinding(Register2XZXXActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view
    // has another class.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'ivTypeIcon'", ImageView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
    target.ivGo1 = Utils.findRequiredViewAsType(source, R.id.iv_go_1, "field 'ivGo1'", ImageView.class);
    target.tvChengshi = Utils.findRequiredViewAsType(source, R.id.tv_chengshi, "field 'tvChengshi'", TextView.class);
    target.rlChengshi = Utils.findRequiredViewAsType(source, R.id.rl_chengshi, "field 'rlChengshi'", RelativeLayout.class);
    target.ivGo2 = Utils.findRequiredViewAsType(source, R.id.iv_go_2, "field 'ivGo2'", ImageView.class);
    target.tvXiaoqu = Utils.findRequiredViewAsType(source, R.id.tv_xiaoqu, "field 'tvXiaoqu'", TextView.class);
    target.rlXiaoqu = Utils.findRequiredViewAsType(source, R.id.rl_xiaoqu, "field 'rlXiaoqu'", RelativeLayout.class);
    target.ivGo3 = Utils.findRequiredViewAsType(source, R.id.iv_go_3, "field 'ivGo3'", ImageView.class);
    target.tvLoudong = Utils.findRequiredViewAsType(source, R.id.tv_loudong, "field 'tvLoudong'", TextView.class);
    target.rlLoudong = Utils.findRequiredViewAsType(source, R.id.rl_loudong, "field 'rlLoudong'", RelativeLayout.class);
    target.ivGo4 = Utils.findRequiredViewAsType(source, R.id.iv_go_4, "field 'ivGo4'", ImageView.class);
    target.tvFanghao = Utils.findRequiredViewAsType(source, R.id.tv_fanghao, "field 'tvFanghao'", TextView.class);
    target.rlFanghao = Utils.findRequiredViewAsType(source, R.id.rl_fanghao, "field 'rlFanghao'", RelativeLayout.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.etYuliuPhone = Utils.findRequiredViewAsType(source, R.id.et_yuliu_phone, "field 'etYuliuPhone'", EditText.class);
    target.rlYuliuPhone = Utils.findRequiredViewAsType(source, R.id.rl_yuliu_phone, "field 'rlYuliuPhone'", RelativeLayout.class);
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
  }

  @Override
  public void unbind() {
    Register2XZXXActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeat call fails the check
    // above.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops holding its views.
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.ivTypeIcon = null;
    target.tvTypeName = null;
    target.ivGo1 = null;
    target.tvChengshi = null;
    target.rlChengshi = null;
    target.ivGo2 = null;
    target.tvXiaoqu = null;
    target.rlXiaoqu = null;
    target.ivGo3 = null;
    target.tvLoudong = null;
    target.rlLoudong = null;
    target.ivGo4 = null;
    target.tvFanghao = null;
    target.rlFanghao = null;
    target.tv5 = null;
    target.etYuliuPhone = null;
    target.rlYuliuPhone = null;
    target.tvNextStep = null;
  }
}
