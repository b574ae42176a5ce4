// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): told when the list wants the next page.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
