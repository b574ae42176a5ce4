/*
 * Binds MineAboutMeActivity's view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, so it needs the
 * content layout to be set first. Each lookup under source casts the view to the field's type and
 * fails if the id is missing, naming the field in the error.
 */
package com.pritatra.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class MineAboutMeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null in unbind to mark the binding as
   * cleared.
   */
  private MineAboutMeActivity target;

  public MineAboutMeActivity_ViewBinding(MineAboutMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineAboutMeActivity_ViewBinding(MineAboutMeActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.rlAboutmeFwxy = Utils.findRequiredViewAsType(source, R.id.rl_aboutme_fwxy, "field 'rlAboutmeFwxy'", RelativeLayout.class);
    target.rlAboutmeGyynj = Utils.findRequiredViewAsType(source, R.id.rl_aboutme_gyynj, "field 'rlAboutmeGyynj'", RelativeLayout.class);
    target.tvDqbbName = Utils.findRequiredViewAsType(source, R.id.tv_dqbb_name, "field 'tvDqbbName'", TextView.class);
    target.ivNewIcon = Utils.findRequiredViewAsType(source, R.id.iv_new_icon, "field 'ivNewIcon'", ImageView.class);
    target.tvNewVersionName = Utils.findRequiredViewAsType(source, R.id.tv_new_version_name, "field 'tvNewVersionName'", TextView.class);
    target.ivDqbbRight = Utils.findRequiredViewAsType(source, R.id.iv_dqbb_right, "field 'ivDqbbRight'", ImageView.class);
    target.rlMineDqbb = Utils.findRequiredViewAsType(source, R.id.rl_mine_dqbb, "field 'rlMineDqbb'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineAboutMeActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views; any use of them after
    // unbind sees null.
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.tvVersionName = null;
    target.rlAboutmeFwxy = null;
    target.rlAboutmeGyynj = null;
    target.tvDqbbName = null;
    target.ivNewIcon = null;
    target.tvNewVersionName = null;
    target.ivDqbbRight = null;
    target.rlMineDqbb = null;
  }
}
