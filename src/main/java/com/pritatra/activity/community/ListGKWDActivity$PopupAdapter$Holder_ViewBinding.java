/*
 * Binds the three views of one sort-option row in the sort popup (container, label, check mark) to
 * its holder, throwing if any id is missing or has the wrong type. unbind() clears those fields
 * and the target, and throws if called a second time.
 */
package com.pritatra.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ListGKWDActivity$PopupAdapter$Holder_ViewBinding implements Unbinder {
  private ListGKWDActivity.PopupAdapter.Holder target;

  public ListGKWDActivity$PopupAdapter$Holder_ViewBinding(ListGKWDActivity.PopupAdapter.Holder target, View source) {
    this.target = target;

    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListGKWDActivity.PopupAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind() fails at the null check above.
    this.target = null;

    target.rl = null;
    target.tvSort = null;
    target.ivSelected = null;
  }
}
