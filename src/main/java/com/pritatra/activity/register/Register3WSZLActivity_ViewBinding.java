/*
 * Fills the activity's @BindView fields by finding each id in a view tree, and clears them again
 * in unbind. The one-argument constructor uses the window's decor view as that tree.
 * findRequiredViewAsType throws when an id is missing or its view is not of the expected type, so
 * binding fails at once instead of leaving a field null.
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

public class Register3WSZLActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null marks the bindings as already cleared.
   */
  private Register3WSZLActivity target;

  public Register3WSZLActivity_ViewBinding(Register3WSZLActivity target) {
    // The decor view reaches every view in the content layout, so this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public Register3WSZLActivity_ViewBinding(Register3WSZLActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivManIcon = Utils.findRequiredViewAsType(source, R.id.iv_man_icon, "field 'ivManIcon'", ImageView.class);
    target.rlMan = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rlMan'", RelativeLayout.class);
    target.ivWomanIcon = Utils.findRequiredViewAsType(source, R.id.iv_woman_icon, "field 'ivWomanIcon'", ImageView.class);
    target.rlWoman = Utils.findRequiredViewAsType(source, R.id.rl_woman, "field 'rlWoman'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
    target.tvWoman = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'tvWoman'", TextView.class);
  }

  @Override
  public void unbind() {
    Register3WSZLActivity target = this.target;
    // A second unbind fails fast instead of clearing an activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the activity from holding its views after unbinding.
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.ivHead = null;
    target.ivManIcon = null;
    target.rlMan = null;
    target.ivWomanIcon = null;
    target.rlWoman = null;
    target.etName = null;
    target.tvSubmit = null;
    target.tvMan = null;
    target.tvWoman = null;
  }
}
