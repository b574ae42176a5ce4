/*
 * Connects the question-card holder of the pager adapter to the views of one inflated card, and
 * later releases them. The constructor looks up each id inside the given card view and stores it
 * in the matching holder field. unbind clears those same fields again. Every lookup is required,
 * so the card layout must contain all seventeen ids with the expected view classes.
 */
package com.pritatra.Fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class CommunityGKWDFragment$MPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CommunityGKWDFragment.MPagerAdapter.ViewHolder target;

  /**
   * Must run on the main thread because it touches views. It is reached when the holder's
   * constructor binds itself to a freshly inflated card.
   */
  @UiThread
  public CommunityGKWDFragment$MPagerAdapter$ViewHolder_ViewBinding(
      CommunityGKWDFragment.MPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the card or the view has another class. The
    // quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitleBg = Utils.findRequiredViewAsType(source, R.id.rl_title_bg, "field 'rlTitleBg'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivBgQ = Utils.findRequiredViewAsType(source, R.id.iv_bg_q, "field 'ivBgQ'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The divider is stored as a plain View, so no type check is needed.
    target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon_1, "field 'ivIcon1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.ivIcon11 = Utils.findRequiredViewAsType(source, R.id.iv_icon_1_1, "field 'ivIcon11'", ImageView.class);
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon_2, "field 'ivIcon2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon_3, "field 'ivIcon3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.ivIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon_4, "field 'ivIcon4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
  }

  /**
   * Any override must call super so that the holder's fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommunityGKWDFragment.MPagerAdapter.ViewHolder target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding drops its own reference to the holder as
    // well.
    this.target = null;

    target.tvTitle = null;
    target.rlTitleBg = null;
    target.ivHead = null;
    target.ivBgQ = null;
    target.tvUserName = null;
    target.tvUserAddress = null;
    target.tvDate = null;
    target.divideLine = null;
    target.ivIcon1 = null;
    target.tv1 = null;
    target.ivIcon11 = null;
    target.ivIcon2 = null;
    target.tv2 = null;
    target.ivIcon3 = null;
    target.tv3 = null;
    target.ivIcon4 = null;
    target.tv4 = null;
  }
}
