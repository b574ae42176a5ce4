/*
 * Binds five views of a list screen to the fields of ESXZListActivity and nulls them again in
 * unbind. The five views are a back icon, a title, a right-hand text, a right icon and an
 * LRecyclerView.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class ESXZListActivity_ViewBinding implements Unbinder {
  private ESXZListActivity target;

  public ESXZListActivity_ViewBinding(ESXZListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing from source or has the wrong type, so the layout must
   * contain all five ids.
   */
  public ESXZListActivity_ViewBinding(ESXZListActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRightCzzy = Utils.findRequiredViewAsType(source, R.id.iv_right_czzy, "field 'ivRightCzzy'", ImageView.class);
    target.lrvEsxz = Utils.findRequiredViewAsType(source, R.id.lrv_esxz, "field 'lrvEsxz'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call sets target to null.
    ESXZListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitile = null;
    target.tvRight = null;
    target.ivRightCzzy = null;
    target.lrvEsxz = null;
  }
}
