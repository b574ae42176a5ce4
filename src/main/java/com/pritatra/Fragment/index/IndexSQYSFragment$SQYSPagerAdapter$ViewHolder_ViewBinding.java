/*
 * Binds the views of one discussion page card in the pager to the matching fields of its view
 * holder, looking each one up by resource id inside the inflated card. The constructor fills every
 * field in one pass. unbind later clears the holder's fields and this object's link to the holder,
 * so each binding can be released only once.
 */
package com.pritatra.Fragment.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class IndexSQYSFragment$SQYSPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndexSQYSFragment.SQYSPagerAdapter.ViewHolder target;

  @UiThread
  public IndexSQYSFragment$SQYSPagerAdapter$ViewHolder_ViewBinding(
      IndexSQYSFragment.SQYSPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at bind time, naming the field in the message, if the card layout lacks
    // the id or the view has another type, so a layout change shows up as soon as a card is built.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llHeads = Utils.findRequiredViewAsType(source, R.id.ll_heads, "field 'llHeads'", LinearLayout.class);
    target.tvParticipationNumber = Utils.findRequiredViewAsType(source, R.id.tv_participation_number, "field 'tvParticipationNumber'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rcrlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rcrlBg'", RelativeLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvSqhdGo = Utils.findRequiredViewAsType(source, R.id.tv_sqhd_go, "field 'tvSqhdGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexSQYSFragment.SQYSPagerAdapter.ViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind on the same binding throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvComment = null;
    target.llHeads = null;
    target.tvParticipationNumber = null;
    target.tvDate = null;
    target.rcrlBg = null;
    target.tv1 = null;
    target.tvSqhdGo = null;
  }
}
