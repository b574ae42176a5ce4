/*
 * Binds the seven child views of one post row to the matching fields of a MyHolder, and clears
 * them again. The constructor looks each view up by id inside the row view and assigns it to the
 * holder; unbind nulls the same fields. Each lookup goes through Utils.findRequiredViewAsType with
 * a field label for its error message, so a missing id or a wrong view type fails while binding
 * rather than later on first use.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class IndexLLQFragmentNew$IndexLLQRvAdapter$MyHolder_ViewBinding implements Unbinder {
  private IndexLLQFragmentNew.IndexLLQRvAdapter.MyHolder target;

  public IndexLLQFragmentNew$IndexLLQRvAdapter$MyHolder_ViewBinding(
      IndexLLQFragmentNew.IndexLLQRvAdapter.MyHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvZanNumber = Utils.findRequiredViewAsType(source, R.id.tv_zan_number, "field 'tvZanNumber'", TextView.class);
    target.rvHeadName = Utils.findRequiredViewAsType(source, R.id.rv_head_name, "field 'rvHeadName'", RelativeLayout.class);
    target.tvLlfxContent = Utils.findRequiredViewAsType(source, R.id.tv_llfx_content, "field 'tvLlfxContent'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexLLQFragmentNew.IndexLLQRvAdapter.MyHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.date = null;
    target.ivZan = null;
    target.tvZanNumber = null;
    target.rvHeadName = null;
    target.tvLlfxContent = null;
  }
}
