/*
 * Fills the view fields of ListGZJHActivity from its layout and later clears them. The constructor
 * looks up each view by id under a root view and assigns it to the matching field on the activity.
 * unbind() then sets every one of those fields back to null. Build the binding only after the
 * activity's content view is set, and call unbind() at most once.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ListGZJHActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() runs. A null value marks the bindings as already cleared.
   */
  private ListGZJHActivity target;

  public ListGZJHActivity_ViewBinding(ListGZJHActivity target) {
    // Uses the window's decor view as the search root, so every lookup below depends on
    // setContentView having already run.
    this(target, target.getWindow().getDecorView());
  }

  public ListGZJHActivity_ViewBinding(ListGZJHActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted field name is used only in that error message.
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRightCzzy = Utils.findRequiredViewAsType(source, R.id.iv_right_czzy, "field 'ivRightCzzy'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvTaskAllNum = Utils.findRequiredViewAsType(source, R.id.tv_task_all_num, "field 'tvTaskAllNum'", TextView.class);
    target.rlTaskAll = Utils.findRequiredViewAsType(source, R.id.rl_task_all, "field 'rlTaskAll'", RelativeLayout.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tvTaskDoingNum = Utils.findRequiredViewAsType(source, R.id.tv_task_doing_num, "field 'tvTaskDoingNum'", TextView.class);
    target.rlTaskDoing = Utils.findRequiredViewAsType(source, R.id.rl_task_doing, "field 'rlTaskDoing'", RelativeLayout.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tvTaskDoneNum = Utils.findRequiredViewAsType(source, R.id.tv_task_done_num, "field 'tvTaskDoneNum'", TextView.class);
    target.rlTaskDone = Utils.findRequiredViewAsType(source, R.id.rl_task_done, "field 'rlTaskDone'", RelativeLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_gzjh_list_container, "field 'flContainer'", FrameLayout.class);
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made, but the view must still exist.
    target.vPopupBoundBg = Utils.findRequiredView(source, R.id.v_popup_bound_bg, "field 'vPopupBoundBg'");
  }

  @Override
  public void unbind() {
    ListGZJHActivity target = this.target;
    // A second unbind() fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released.
    target.tvTitile = null;
    target.tvRight = null;
    target.ivRightCzzy = null;
    target.tv1 = null;
    target.tvTaskAllNum = null;
    target.rlTaskAll = null;
    target.tv2 = null;
    target.tvTaskDoingNum = null;
    target.rlTaskDoing = null;
    target.tv3 = null;
    target.tvTaskDoneNum = null;
    target.rlTaskDone = null;
    target.flContainer = null;
    target.ivBackIcon = null;
    target.rlTitle = null;
    target.vPopupBoundBg = null;
  }
}
