/*
 * Binds the staff list screen's title-bar views and list view to the activity's fields, and clears
 * them on unbind. The one-argument constructor searches the activity's window decor view, while
 * the two-argument one searches any given root. Either fails if a required view is absent or has
 * another type.
 */
package com.pritatra.activity.staff_evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class StaffListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, so a second unbind throws.
   */
  private StaffListActivity target;

  public StaffListActivity_ViewBinding(StaffListActivity target) {
    // The decor view is the window's root, so the lookups cover all content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public StaffListActivity_ViewBinding(StaffListActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRightCzzy = Utils.findRequiredViewAsType(source, R.id.iv_right_czzy, "field 'ivRightCzzy'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lrv = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'lrv'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    StaffListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRightCzzy = null;
    target.rlTitle = null;
    target.lrv = null;
  }
}
