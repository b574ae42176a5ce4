/*
 * Fills the four view fields of PDFScanActivity from its layout and sets them back to null on
 * unbind. Lookups are by id with a type check, and unbind() may run only once.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.pritatra.R;

public class PDFScanActivity_ViewBinding implements Unbinder {
  private PDFScanActivity target;

  public PDFScanActivity_ViewBinding(PDFScanActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PDFScanActivity_ViewBinding(PDFScanActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Fails with an error naming 'pdfView' if the view under this id is not a PDFView.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    PDFScanActivity target = this.target;
    // A repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitile = null;
    target.tvRight = null;
    target.pdfView = null;
  }
}
