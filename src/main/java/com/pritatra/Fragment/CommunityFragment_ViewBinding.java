/*
 * Wires the three view fields of CommunityFragment to their layout views by id when constructed,
 * and clears them again on unbind.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.pritatra.R;
import com.pritatra.view.CompatScrollView;

public class CommunityFragment_ViewBinding implements Unbinder {
    private CommunityFragment target;

    public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the message names
        // the field.
        target.rvCommunityTitleBar = Utils.findRequiredViewAsType(source, R.id.rv_community_title_bar, "field 'rvCommunityTitleBar'", RelativeLayout.class);
        target.csvCommunity = Utils.findRequiredViewAsType(source, R.id.csv_community, "field 'csvCommunity'", CompatScrollView.class);
        target.shsrlCommunity = Utils.findRequiredViewAsType(source, R.id.shsrl_community, "field 'shsrlCommunity'", SHSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CommunityFragment target = this.target;
        // target is nulled first, so a second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCommunityTitleBar = null;
        target.csvCommunity = null;
        target.shsrlCommunity = null;
    }
}
