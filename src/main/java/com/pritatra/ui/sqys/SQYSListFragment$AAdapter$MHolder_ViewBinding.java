/*
 * Connects each list row holder's view fields to the views in that row's layout, and clears them
 * again on unbind. The constructor looks up six ids in the row view and stores each one, cast to
 * its expected class, in the matching holder field.
 */
package com.pritatra.ui.sqys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class SQYSListFragment$AAdapter$MHolder_ViewBinding implements Unbinder {
  private SQYSListFragment.AAdapter.MHolder target;

  public SQYSListFragment$AAdapter$MHolder_ViewBinding(SQYSListFragment.AAdapter.MHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llHeads = Utils.findRequiredViewAsType(source, R.id.ll_heads, "field 'llHeads'", LinearLayout.class);
    target.tvParticipationNumber = Utils.findRequiredViewAsType(source, R.id.tv_participation_number, "field 'tvParticipationNumber'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SQYSListFragment.AAdapter.MHolder target = this.target;
    // unbind may run only once: the target reference is dropped first, so a second call finds null
    // and throws instead of silently doing nothing.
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
