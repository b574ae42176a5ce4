/*
 * Binds four views of a list screen to LLFXListActivity's fields and nulls them in unbind: a back
 * icon, a title, a right-hand text and an LRecyclerView. It follows the same lookup-then-clear
 * pattern as the other activity bindings.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class LLFXListActivity_ViewBinding implements Unbinder {
  private LLFXListActivity target;

  /**
   * Searches the activity's decor view, so the layout must be set before this runs.
   */
  public LLFXListActivity_ViewBinding(LLFXListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LLFXListActivity_ViewBinding(LLFXListActivity target, View source) {
    this.target = target;

    // Any missing id or wrong view type throws here, and the remaining fields stay unset.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.lrvList = Utils.findRequiredViewAsType(source, R.id.lrv_list, "field 'lrvList'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    // Fails with IllegalStateException on a second call, since the first call sets target to null.
    LLFXListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitile = null;
    target.tvRight = null;
    target.lrvList = null;
  }
}
