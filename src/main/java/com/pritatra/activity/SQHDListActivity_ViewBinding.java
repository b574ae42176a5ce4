/*
 * Binds the list activity's four views onto its fields by id and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the root for the lookup. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has the wrong type. After the fields are
 * cleared, the target is nulled so that a second unbind fails.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class SQHDListActivity_ViewBinding implements Unbinder {
  private SQHDListActivity target;

  /**
   * Searches the whole window, which requires setContentView to have run already.
   */
  public SQHDListActivity_ViewBinding(SQHDListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SQHDListActivity_ViewBinding(SQHDListActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.ivRightCzzy = Utils.findRequiredViewAsType(source, R.id.iv_right_czzy, "field 'ivRightCzzy'", ImageView.class);
    target.lrvList = Utils.findRequiredViewAsType(source, R.id.lrv_list, "field 'lrvList'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    SQHDListActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitile = null;
    target.ivRightCzzy = null;
    target.lrvList = null;
  }
}
