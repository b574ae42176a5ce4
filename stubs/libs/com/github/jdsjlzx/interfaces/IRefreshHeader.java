// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): the pull-to-refresh header row.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface IRefreshHeader {
    View getHeaderView();

    /** The list is pulled down by distance pixels in all (0 = not pulled). */
    void onMove(float distance);

    /** The finger is lifted: returns true when pulled far enough to refresh. */
    boolean onRelease();

    void onRefreshing();

    void refreshComplete();

    /** Colours (values, not ids) of the indicator, the hint text and the background. */
    void setViewColor(int indicatorColor, int hintColor, int backgroundColor);
}
