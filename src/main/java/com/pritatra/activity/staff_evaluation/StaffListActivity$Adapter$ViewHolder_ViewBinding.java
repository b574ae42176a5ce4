/*
 * Wires each view field of a staff-list row holder to its view in the row layout, and clears those
 * fields again on unbind. The constructor looks up every id under the given source view and casts
 * it to the field's type. unbind nulls the same fields and can run only once per binding, because
 * a second call finds no target.
 */
package com.pritatra.activity.staff_evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class StaffListActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set in the constructor and nulled by unbind, so
   * null means the bindings are already cleared.
   */
  private StaffListActivity.Adapter.ViewHolder target;

  public StaffListActivity$Adapter$ViewHolder_ViewBinding(StaffListActivity.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. If an id is absent from the row layout, or its view has another
    // type, construction fails with an exception naming the field from the quoted description,
    // rather than leaving the field null.
    target.ivStaffHeadDefault = Utils.findRequiredViewAsType(source, R.id.iv_staff_head_default, "field 'ivStaffHeadDefault'", ImageView.class);
    target.ivHead1 = Utils.findRequiredViewAsType(source, R.id.iv_head_1, "field 'ivHead1'", ImageView.class);
    target.rlStaffHeadFirst = Utils.findRequiredViewAsType(source, R.id.rl_staff_head_first, "field 'rlStaffHeadFirst'", RelativeLayout.class);
    target.ivHead23 = Utils.findRequiredViewAsType(source, R.id.iv_head_2_3, "field 'ivHead23'", ImageView.class);
    target.ivHeadRankIcon23 = Utils.findRequiredViewAsType(source, R.id.iv_head_rank_icon_2_3, "field 'ivHeadRankIcon23'", ImageView.class);
    target.rlStaffHead23 = Utils.findRequiredViewAsType(source, R.id.rl_staff_head_2_3, "field 'rlStaffHead23'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.tvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tvStaffName'", TextView.class);
    target.tvStaffJob = Utils.findRequiredViewAsType(source, R.id.tv_staff_job, "field 'tvStaffJob'", TextView.class);
    target.ivIconZanUp = Utils.findRequiredViewAsType(source, R.id.iv_icon_zan_up, "field 'ivIconZanUp'", ImageView.class);
    target.tvZanUpNumber = Utils.findRequiredViewAsType(source, R.id.tv_zan_up_number, "field 'tvZanUpNumber'", TextView.class);
    target.ivIconZanDown = Utils.findRequiredViewAsType(source, R.id.iv_icon_zan_down, "field 'ivIconZanDown'", ImageView.class);
    target.tvZanDownNumber = Utils.findRequiredViewAsType(source, R.id.tv_zan_down_number, "field 'tvZanDownNumber'", TextView.class);
    target.llPp = Utils.findRequiredViewAsType(source, R.id.ll_pp, "field 'llPp'", LinearLayout.class);
    target.llBy = Utils.findRequiredViewAsType(source, R.id.ll_by, "field 'llBy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StaffListActivity.Adapter.ViewHolder target = this.target;
    // A second unbind call reaches this check with a null target and throws, so each binding may
    // be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so after this call the binding holds no reference
    // to the holder.
    this.target = null;

    target.ivStaffHeadDefault = null;
    target.ivHead1 = null;
    target.rlStaffHeadFirst = null;
    target.ivHead23 = null;
    target.ivHeadRankIcon23 = null;
    target.rlStaffHead23 = null;
    target.rlHead = null;
    target.tvStaffName = null;
    target.tvStaffJob = null;
    target.ivIconZanUp = null;
    target.tvZanUpNumber = null;
    target.ivIconZanDown = null;
    target.tvZanDownNumber = null;
    target.llPp = null;
    target.llBy = null;
  }
}
