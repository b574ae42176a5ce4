/*
 * Finds the activity's four views by id under a root view and assigns them to its fields, then
 * nulls those fields on unbind. Unbind may be called only once.
 */
package com.pritatra.ui.ecommerce;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.Fragment.DWebView2;

public class ECommerceActivity_ViewBinding implements Unbinder {
  private ECommerceActivity target;

  public ECommerceActivity_ViewBinding(ECommerceActivity target) {
    // This overload uses the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ECommerceActivity_ViewBinding(ECommerceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and it
    // names the field in the message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", DWebView2.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlToIndex = Utils.findRequiredViewAsType(source, R.id.rl_to_index, "field 'rlToIndex'", RelativeLayout.class);
    target.rlToBack = Utils.findRequiredViewAsType(source, R.id.rl_to_back, "field 'rlToBack'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ECommerceActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.pb = null;
    target.rlToIndex = null;
    target.rlToBack = null;
  }
}
