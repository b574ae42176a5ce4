/*
 * Binds the row holder's fourteen view fields to child views found by id in the inflated row, and
 * clears them again on unbind. ButterKnife runs the constructor when the holder's own constructor
 * calls ButterKnife.bind, so every lookup happens once per created row view rather than on every
 * bind. unbind may be called only once; a second call finds no target and throws.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class LLFXListActivity$LLFXListAdapter$LLFXListHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private LLFXListActivity.LLFXListAdapter.LLFXListHolder target;

  public LLFXListActivity$LLFXListAdapter$LLFXListHolder_ViewBinding(LLFXListActivity.LLFXListAdapter.LLFXListHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // and the quoted field name goes into that error. A layout change therefore fails when the
    // holder is created rather than later, while binding data.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvZanNumber = Utils.findRequiredViewAsType(source, R.id.tv_zan_number, "field 'tvZanNumber'", TextView.class);
    target.rvHeadName = Utils.findRequiredViewAsType(source, R.id.rv_head_name, "field 'rvHeadName'", RelativeLayout.class);
    target.tvLlfxContent = Utils.findRequiredViewAsType(source, R.id.tv_llfx_content, "field 'tvLlfxContent'", TextView.class);
    target.llImgs = Utils.findRequiredViewAsType(source, R.id.ll_imgs, "field 'llImgs'", LinearLayout.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tvBrilliant = Utils.findRequiredViewAsType(source, R.id.tv_brilliant, "field 'tvBrilliant'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    LLFXListActivity.LLFXListAdapter.LLFXListHolder target = this.target;
    // Reads and clears the target before touching any field, so a repeated call stops here with an
    // exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference the constructor set, in the same field order.
    target.userIcon = null;
    target.userName = null;
    target.date = null;
    target.ivZan = null;
    target.tvZanNumber = null;
    target.rvHeadName = null;
    target.tvLlfxContent = null;
    target.llImgs = null;
    target.ivComment = null;
    target.tvCommentNumber = null;
    target.tvDel = null;
    target.tvTop = null;
    target.tvBrilliant = null;
    target.tvMoney = null;
  }
}
