// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): the load-more footer row.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface ILoadMoreFooter {
    View getFootView();

    void onLoading();

    void onComplete();

    void onNoMore();

    /** Colours (values, not ids) of the indicator, the hint text and the background. */
    void setViewColor(int indicatorColor, int hintColor, int backgroundColor);
}
