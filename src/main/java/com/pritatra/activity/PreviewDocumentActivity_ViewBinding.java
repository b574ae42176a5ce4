/*
 * Fills the six view fields of PreviewDocumentActivity from its layout and clears them again. Each
 * view is looked up by id with a type check and assigned to the activity field of the same name.
 * unbind() sets all of those fields to null and may be called only once.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.SuperFileView;

public class PreviewDocumentActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. Null marks the bindings as cleared.
   */
  private PreviewDocumentActivity target;

  public PreviewDocumentActivity_ViewBinding(PreviewDocumentActivity target) {
    // Uses the window's decor view as root, which requires the content view to be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewDocumentActivity_ViewBinding(PreviewDocumentActivity target, View source) {
    this.target = target;

    // A missing id or wrong view class throws, and the quoted field name appears in that error.
    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // Must resolve to the SuperFileView type, or binding fails with an error naming
    // 'superfileview'.
    target.superfileview = Utils.findRequiredViewAsType(source, R.id.superfileview, "field 'superfileview'", SuperFileView.class);
  }

  @Override
  public void unbind() {
    PreviewDocumentActivity target = this.target;
    // Prevents clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null. Code that runs later, such as onDestroy
    // calling superfileview, depends on running before unbind().
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.tvProgress = null;
    target.superfileview = null;
  }
}
