// Stand-in for SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe), androidx: the clicked menu's item.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView recyclerView;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int adapterPosition) {
        this.recyclerView = recyclerView;
        this.adapterPosition = adapterPosition;
    }

    public void closeMenu() {
        recyclerView.closeMenu();
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
