/*
 * Binds ElevatorActivity's @BindView fields. The one-argument constructor looks views up in the
 * window's decor view, and the two-argument one finds each id in the given view and casts it to
 * the field's type, failing when a view is missing or of the wrong type. unbind nulls all six
 * fields and works only once.
 */
package com.pritatra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class ElevatorActivity_ViewBinding implements Unbinder {
  private ElevatorActivity target;

  public ElevatorActivity_ViewBinding(ElevatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ElevatorActivity_ViewBinding(ElevatorActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ElevatorActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.rlTitle = null;
    target.rv = null;
    target.llEmpty = null;
  }
}
