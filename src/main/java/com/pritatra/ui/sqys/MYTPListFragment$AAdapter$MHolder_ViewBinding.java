/*
 * Binds and releases the six views of one vote-list row for MHolder. The constructor looks up each
 * child of the row view by id and stores it in the matching holder field. unbind nulls those
 * fields and the target, so it can run only once per binding.
 */
package com.pritatra.ui.sqys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class MYTPListFragment$AAdapter$MHolder_ViewBinding implements Unbinder {
  private MYTPListFragment.AAdapter.MHolder target;

  public MYTPListFragment$AAdapter$MHolder_ViewBinding(MYTPListFragment.AAdapter.MHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the row layout or has the wrong view
    // type, so a layout change that drops or retypes one of these ids fails at bind time rather
    // than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llHeads = Utils.findRequiredViewAsType(source, R.id.ll_heads, "field 'llHeads'", LinearLayout.class);
    target.tvParticipationNumber = Utils.findRequiredViewAsType(source, R.id.tv_participation_number, "field 'tvParticipationNumber'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MYTPListFragment.AAdapter.MHolder target = this.target;
    // A second unbind call throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvComment = null;
    target.llHeads = null;
    target.tvParticipationNumber = null;
    target.tvDate = null;
    target.rlBg = null;
  }
}
