/*
 * Assigns the six row views of an MHolder by looking each id up in the item view and casting it to
 * the field's type. A view that is missing or of another type fails with the quoted field name.
 * unbind() then clears those fields and the stored target, so it can be called once; a second call
 * throws IllegalStateException.
 */
package com.pritatra.ui.sqys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class WFQDListFragment$AAdapter$MHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); null afterwards marks the bindings as cleared, which is what the
   * check in unbind() relies on.
   */
  private WFQDListFragment.AAdapter.MHolder target;

  public WFQDListFragment$AAdapter$MHolder_ViewBinding(WFQDListFragment.AAdapter.MHolder target,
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
    WFQDListFragment.AAdapter.MHolder target = this.target;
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
