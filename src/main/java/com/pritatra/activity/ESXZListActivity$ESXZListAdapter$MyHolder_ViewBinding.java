/*
 * Fills the view fields of the list row holder by finding each required child view by its resource
 * id in the row's root view and casting it to the field's type, then clears the same fields on
 * unbind. The constructor runs when the holder binds its row. A binding can be unbound only once:
 * the second call throws because the target reference has already been cleared.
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

public class ESXZListActivity$ESXZListAdapter$MyHolder_ViewBinding implements Unbinder {
  private ESXZListActivity.ESXZListAdapter.MyHolder target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from the inflated row or the view has
   * another type, naming the quoted field in the message, so the row layout must contain all
   * fourteen ids looked up below.
   */
  public ESXZListActivity$ESXZListAdapter$MyHolder_ViewBinding(ESXZListActivity.ESXZListAdapter.MyHolder target,
      View source) {
    this.target = target;

    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvBrilliant = Utils.findRequiredViewAsType(source, R.id.tv_brilliant, "field 'tvBrilliant'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.rvHeadName = Utils.findRequiredViewAsType(source, R.id.rv_head_name, "field 'rvHeadName'", RelativeLayout.class);
    target.tvLlfxContent = Utils.findRequiredViewAsType(source, R.id.tv_llfx_content, "field 'tvLlfxContent'", TextView.class);
    target.llImgs = Utils.findRequiredViewAsType(source, R.id.ll_imgs, "field 'llImgs'", LinearLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvZanNumber = Utils.findRequiredViewAsType(source, R.id.tv_zan_number, "field 'tvZanNumber'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
  }

  @Override
  public void unbind() {
    ESXZListActivity.ESXZListAdapter.MyHolder target = this.target;
    // The target reference is the only record of whether bindings are live, so a repeated unbind
    // fails loudly instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views after unbinding.
    target.tvMoney = null;
    target.tvBrilliant = null;
    target.tvTop = null;
    target.userIcon = null;
    target.userName = null;
    target.rvHeadName = null;
    target.tvLlfxContent = null;
    target.llImgs = null;
    target.date = null;
    target.ivZan = null;
    target.tvZanNumber = null;
    target.ivComment = null;
    target.tvCommentNumber = null;
    target.tvDel = null;
  }
}
