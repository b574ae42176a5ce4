/*
 * Connects WebInnerActivity's seven view fields, including its DWebView2, to the views found under
 * a root view, and nulls them again in unbind. The one-argument constructor uses the window's
 * decor view, so the layout must be set first. Each lookup fails if its id is absent or has
 * another type, and a second unbind throws.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.Fragment.DWebView2;
import com.pritatra.R;

public class WebInnerActivity_ViewBinding implements Unbinder {
  private WebInnerActivity target;

  public WebInnerActivity_ViewBinding(WebInnerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebInnerActivity_ViewBinding(WebInnerActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", DWebView2.class);
    target.webBar = Utils.findRequiredViewAsType(source, R.id.web_bar, "field 'webBar'", ProgressBar.class);
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", Button.class);
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  /**
   * After this call the activity's view fields are null, so code using them must not run once
   * unbind has been called.
   */
  @Override
  public void unbind() {
    WebInnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.webBar = null;
    target.btnTest = null;
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.rlTitle = null;
  }
}
