// Stand-in for SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe), androidx: fills an item's menus.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
