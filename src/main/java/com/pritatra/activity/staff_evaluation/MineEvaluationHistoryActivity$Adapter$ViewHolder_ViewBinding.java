/*
 * Looks up the seven views of one evaluation-history row by resource id and stores them in the
 * nested view holder's fields; unbind clears those fields and the stored holder.
 * ButterKnife.bind(this, itemView) in the holder's constructor reaches this class by the holder's
 * binary name, which is why the name contains the dollar signs.
 */
package com.pritatra.activity.staff_evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class MineEvaluationHistoryActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private MineEvaluationHistoryActivity.Adapter.ViewHolder target;

  public MineEvaluationHistoryActivity$Adapter$ViewHolder_ViewBinding(
      MineEvaluationHistoryActivity.Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type;
    // the quoted text names the field in that error.
    target.ivStaffHead = Utils.findRequiredViewAsType(source, R.id.iv_staff_head, "field 'ivStaffHead'", ImageView.class);
    target.tvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tvStaffName'", TextView.class);
    target.tvStaffJob = Utils.findRequiredViewAsType(source, R.id.tv_staff_job, "field 'tvStaffJob'", TextView.class);
    target.ivZanIcon = Utils.findRequiredViewAsType(source, R.id.iv_zan_icon, "field 'ivZanIcon'", ImageView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    MineEvaluationHistoryActivity.Adapter.ViewHolder target = this.target;
    // Unbinding works once: the first call nulls target below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStaffHead = null;
    target.tvStaffName = null;
    target.tvStaffJob = null;
    target.ivZanIcon = null;
    target.tvTags = null;
    target.tvContent = null;
    target.tvDate = null;
  }
}
