/*
 * Binds the guide fragment's banner and start button by resource id, and clears both fields on
 * unbind, throwing if unbind is repeated.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.pritatra.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // The lookups throw when R.id.banner or R.id.start is missing from the layout or has another
    // class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.startView = Utils.findRequiredViewAsType(source, R.id.start, "field 'startView'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.startView = null;
  }
}
