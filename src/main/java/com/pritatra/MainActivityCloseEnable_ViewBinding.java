/*
 * Binds six views of MainActivityCloseEnable to its fields by resource id, and clears them again
 * on unbind.
 */
package com.pritatra;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivityCloseEnable_ViewBinding implements Unbinder {
  private MainActivityCloseEnable target;

  public MainActivityCloseEnable_ViewBinding(MainActivityCloseEnable target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivityCloseEnable_ViewBinding(MainActivityCloseEnable target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.webBar = Utils.findRequiredViewAsType(source, R.id.web_bar, "field 'webBar'", ProgressBar.class);
    target.tbsWebViewContainer = Utils.findRequiredViewAsType(source, R.id.tbsWebViewContainer, "field 'tbsWebViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivityCloseEnable target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.rlTitle = null;
    target.webBar = null;
    target.tbsWebViewContainer = null;
  }
}
