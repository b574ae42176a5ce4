/*
 * Binds the four views of one activity-list row onto the holder's fields and clears them again.
 * The constructor looks up each view by id under the given row view and stores it in the holder.
 * ButterKnife's findRequiredViewAsType throws if an id is missing or the view has the wrong type.
 * The unbind method may be called only once.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.RoundCornerImageView;

public class SQHDListActivity$SQHDListAdapter$SQHDListHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. The constructor sets it and unbind sets it to null, so a null
   * value means the bindings are already cleared.
   */
  private SQHDListActivity.SQHDListAdapter.SQHDListHolder target;

  public SQHDListActivity$SQHDListAdapter$SQHDListHolder_ViewBinding(SQHDListActivity.SQHDListAdapter.SQHDListHolder target,
      View source) {
    this.target = target;

    target.ivSqhdImage = Utils.findRequiredViewAsType(source, R.id.iv_sqhd_image, "field 'ivSqhdImage'", RoundCornerImageView.class);
    target.tvSqhdName = Utils.findRequiredViewAsType(source, R.id.tv_sqhd_name, "field 'tvSqhdName'", TextView.class);
    target.tvSqhdGo = Utils.findRequiredViewAsType(source, R.id.tv_sqhd_go, "field 'tvSqhdGo'", TextView.class);
    target.ivSqhdStatus = Utils.findRequiredViewAsType(source, R.id.iv_sqhd_status, "field 'ivSqhdStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    SQHDListActivity.SQHDListAdapter.SQHDListHolder target = this.target;
    // A second unbind fails here instead of quietly clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSqhdImage = null;
    target.tvSqhdName = null;
    target.tvSqhdGo = null;
    target.ivSqhdStatus = null;
  }
}
