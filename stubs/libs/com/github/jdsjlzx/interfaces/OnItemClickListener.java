// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): a tap on a row, with the wrapped adapter's position.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
