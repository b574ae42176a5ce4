/*
 * Connects the city screen's annotated view fields to its layout. Each constructor looks up every
 * view by id in the source view, checks its type and stores it on the activity, and unbind clears
 * those fields again. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and its message names the field.
 */
package com.pritatra.activity.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.AlphabetIndexView;

public class RegisterQueryCityActivity_ViewBinding implements Unbinder {
  private RegisterQueryCityActivity target;

  public RegisterQueryCityActivity_ViewBinding(RegisterQueryCityActivity target) {
    // With no source view given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterQueryCityActivity_ViewBinding(RegisterQueryCityActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.aivIndexbar = Utils.findRequiredViewAsType(source, R.id.aiv_indexbar, "field 'aivIndexbar'", AlphabetIndexView.class);
    target.tvAivTip = Utils.findRequiredViewAsType(source, R.id.tv_aiv_tip, "field 'tvAivTip'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterQueryCityActivity target = this.target;
    // A second unbind throws instead of doing nothing; target is nulled first so the bindings are
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object still exists.
    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.rvCity = null;
    target.aivIndexbar = null;
    target.tvAivTip = null;
  }
}
