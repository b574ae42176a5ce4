/*
 * Binds the four views of one ESXZ list item to the holder's fields by resource id, and clears
 * them again on unbind.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.RoundCornerImageView;

public class ESXZFragment$ESXZAdapter$EsxzHolder_ViewBinding implements Unbinder {
  private ESXZFragment.ESXZAdapter.EsxzHolder target;

  public ESXZFragment$ESXZAdapter$EsxzHolder_ViewBinding(ESXZFragment.ESXZAdapter.EsxzHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another class, so the item layout must
    // contain all four ids.
    target.ivEsxzImg = Utils.findRequiredViewAsType(source, R.id.iv_esxz_img, "field 'ivEsxzImg'", RoundCornerImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ESXZFragment.ESXZAdapter.EsxzHolder target = this.target;
    // A second unbind call throws here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEsxzImg = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvDate = null;
  }
}
