// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): told when the list starts a refresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
