/*
 * Fills the two view fields of IndexProclaimFragmentNew from an inflated layout and clears them
 * again on unbind. findRequiredViewAsType throws if a view id is missing or holds another view
 * type, so the layout must contain both ids.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class IndexProclaimFragmentNew_ViewBinding implements Unbinder {
  private IndexProclaimFragmentNew target;

  public IndexProclaimFragmentNew_ViewBinding(IndexProclaimFragmentNew target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivTzIcon = Utils.findRequiredViewAsType(source, R.id.iv_tz_icon, "field 'ivTzIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    IndexProclaimFragmentNew target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.ivTzIcon = null;
  }
}
