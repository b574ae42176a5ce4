/*
 * Connects an IndexGZJHFragment's six view fields to views in its inflated layout and clears them
 * again. The constructor resolves each id inside source through Utils.findRequiredViewAsType and
 * casts the result to the field's type. unbind nulls those same fields and works only once: it
 * drops target first, so a second call throws.
 */
package com.pritatra.Fragment.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.HWrapViewPager;

public class IndexGZJHFragment_ViewBinding implements Unbinder {
    private IndexGZJHFragment target;

    @UiThread
    public IndexGZJHFragment_ViewBinding(IndexGZJHFragment target, View source) {
        this.target = target;

        target.tvModuleIndexTitle = Utils.findRequiredViewAsType(source, R.id.tv_module_index_title, "field 'tvModuleIndexTitle'", TextView.class);
        target.tvModuleIndexMore = Utils.findRequiredViewAsType(source, R.id.tv_module_index_more, "field 'tvModuleIndexMore'", TextView.class);
        target.ivModuleIndexNavIcon = Utils.findRequiredViewAsType(source, R.id.iv_module_index_nav_icon, "field 'ivModuleIndexNavIcon'", ImageView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", HWrapViewPager.class);
        // The field ll is filled from the id ll_, which has a trailing underscore.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll_, "field 'll'", LinearLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        IndexGZJHFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before its fields, so any later unbind call fails on the null check
        // above instead of running twice.
        this.target = null;

        target.tvModuleIndexTitle = null;
        target.tvModuleIndexMore = null;
        target.ivModuleIndexNavIcon = null;
        target.vp = null;
        target.ll = null;
        target.llEmpty = null;
    }
}
