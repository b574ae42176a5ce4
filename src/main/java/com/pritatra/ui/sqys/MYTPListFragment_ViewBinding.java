/*
 * Binds and releases the three fragment views: the list, the empty-state container and its
 * description text. The constructor looks each one up by id in the inflated layout and stores it
 * in the fragment field. unbind nulls them, which the fragment's HTTP callbacks test through
 * lrvList.
 */
package com.pritatra.ui.sqys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.R;

public class MYTPListFragment_ViewBinding implements Unbinder {
  private MYTPListFragment target;

  public MYTPListFragment_ViewBinding(MYTPListFragment target, View source) {
    this.target = target;

    target.lrvList = Utils.findRequiredViewAsType(source, R.id.lrv_list, "field 'lrvList'", LRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'tvEmptyDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    MYTPListFragment target = this.target;
    // unbind can succeed only once; a second call throws because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrvList = null;
    target.llEmpty = null;
    target.tvEmptyDesc = null;
  }
}
