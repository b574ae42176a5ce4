/*
 * Looks up the history screen's title bar, list and empty-state views by resource id and assigns
 * them to the activity's fields; unbind sets them back to null.
 */
package com.pritatra.activity.staff_evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class MineEvaluationHistoryActivity_ViewBinding implements Unbinder {
  private MineEvaluationHistoryActivity target;

  public MineEvaluationHistoryActivity_ViewBinding(MineEvaluationHistoryActivity target) {
    // Searches the window's decor view, so the content view must already be set, as onCreate does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public MineEvaluationHistoryActivity_ViewBinding(MineEvaluationHistoryActivity target,
      View source) {
    this.target = target;

    // A required lookup: a missing id or a view of another class throws, naming the field from the
    // quoted text.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", LRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineEvaluationHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of nulling
    // the fields twice.
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.lrv = null;
    target.llEmpty = null;
  }
}
