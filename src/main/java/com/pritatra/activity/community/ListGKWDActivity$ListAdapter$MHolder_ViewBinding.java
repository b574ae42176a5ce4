/*
 * Binds the row views of the question list's item holder to its fields and clears them again, in
 * the usual ButterKnife Unbinder pattern. The constructor looks up each field by its layout id in
 * the given row view with the required-view helpers, which throw if a view is missing or has the
 * wrong type. unbind() nulls every field and the stored target, so it can run only once per
 * binding.
 */
package com.pritatra.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ListGKWDActivity$ListAdapter$MHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind(), which marks the binding as cleared.
   */
  private ListGKWDActivity.ListAdapter.MHolder target;

  /**
   * Every lookup searches source, so source must be the inflated row that holds all eighteen ids.
   */
  public ListGKWDActivity$ListAdapter$MHolder_ViewBinding(ListGKWDActivity.ListAdapter.MHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivGkwdWdwd = Utils.findRequiredViewAsType(source, R.id.iv_gkwd_wdwd, "field 'ivGkwdWdwd'", ImageView.class);
    target.rlTitleBg = Utils.findRequiredViewAsType(source, R.id.rl_title_bg, "field 'rlTitleBg'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivBgQ = Utils.findRequiredViewAsType(source, R.id.iv_bg_q, "field 'ivBgQ'", ImageView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Plain View lookup with no cast, since the divider field is declared as View.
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

  @Override
  public void unbind() {
    ListGKWDActivity.ListAdapter.MHolder target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared so the holder is no longer kept alive
    // by this binding.
    this.target = null;

    target.tvTitle = null;
    target.ivGkwdWdwd = null;
    target.rlTitleBg = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.ivBgQ = null;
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
