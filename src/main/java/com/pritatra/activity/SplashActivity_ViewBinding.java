/*
 * Connects SplashActivity's view fields to the views of its inflated layout, and disconnects them
 * again. A constructor looks up each id under a root view and assigns the typed view to the
 * matching field. unbind nulls every field and may run only once per instance.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.ivTopImg = Utils.findRequiredViewAsType(source, R.id.iv_top_img, "field 'ivTopImg'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
    target.etDomain = Utils.findRequiredViewAsType(source, R.id.domainUrl, "field 'etDomain'", EditText.class);
    target.btn_go = Utils.findRequiredViewAsType(source, R.id.go, "field 'btn_go'", Button.class);
    target.ip_text = Utils.findRequiredViewAsType(source, R.id.ip_text, "field 'ip_text'", TextView.class);
    target.ivAdImg = Utils.findRequiredViewAsType(source, R.id.iv_ad_img, "field 'ivAdImg'", ImageView.class);
    target.tvAdJump = Utils.findRequiredViewAsType(source, R.id.tv_ad_jump, "field 'tvAdJump'", TextView.class);
    target.tvAdGoDetail = Utils.findRequiredViewAsType(source, R.id.tv_ad_go_detail, "field 'tvAdGoDetail'", TextView.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guide'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later call sees the
    // already-cleared state.
    this.target = null;

    target.progressBar2 = null;
    target.ivTopImg = null;
    target.ivLogo = null;
    target.rlLogo = null;
    target.etDomain = null;
    target.btn_go = null;
    target.ip_text = null;
    target.ivAdImg = null;
    target.tvAdJump = null;
    target.tvAdGoDetail = null;
    target.rlAd = null;
    target.rlTop = null;
    target.guide = null;
  }
}
