/*
 * Binds the image viewer's back icon, title and pager onto its fields by id and nulls them on
 * unbind. The one-argument constructor searches the window's decor view. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has the wrong type. After clearing, the
 * target is nulled so that a second unbind throws.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ScanPicsActivity_ViewBinding implements Unbinder {
  private ScanPicsActivity target;

  /**
   * The window's decor view must already hold the content layout.
   */
  public ScanPicsActivity_ViewBinding(ScanPicsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanPicsActivity_ViewBinding(ScanPicsActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.vpPics = Utils.findRequiredViewAsType(source, R.id.vp_pics, "field 'vpPics'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ScanPicsActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitile = null;
    target.vpPics = null;
  }
}
