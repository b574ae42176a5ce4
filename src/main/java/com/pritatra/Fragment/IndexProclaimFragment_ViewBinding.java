/*
 * Binds four views of IndexProclaimFragment (a RecyclerView, a bottom TextView, a LinearLayout and
 * an ImageView) from a source view, and nulls the same four fields in unbind. Each lookup throws
 * if its id is absent from the source or holds a view of another type.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

public class IndexProclaimFragment_ViewBinding implements Unbinder {
  private IndexProclaimFragment target;

  public IndexProclaimFragment_ViewBinding(IndexProclaimFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottomBtn, "field 'mBottomView'", TextView.class);
    target.contentC = Utils.findRequiredViewAsType(source, R.id.contentC, "field 'contentC'", LinearLayout.class);
    target.mNewIcon = Utils.findRequiredViewAsType(source, R.id.new_icon, "field 'mNewIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    IndexProclaimFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above and throw.
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomView = null;
    target.contentC = null;
    target.mNewIcon = null;
  }
}
