// Stand-in for SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe), androidx: menu button clicks.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
