/*
 * Adjusts how an AppBarLayout reacts to flings that come from a nested scrolling child. For a
 * RecyclerView target, the consumed flag passed to the base behavior is recomputed from the fling
 * direction and the list's scroll position. Other targets keep the flag they arrived with.
 */
package com.pritatra.Fragment.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if(target instanceof RecyclerView){
            RecyclerView recyclerView=(RecyclerView)target;
            // The flag is true when the fling has positive velocity or the list is already
            // scrolled away from its top. For example, offset 200 with velocityY -3000 gives true,
            // while offset 0 with velocityY -3000 gives false.
            consumed = velocityY > 0 || recyclerView.computeVerticalScrollOffset() > 0;
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }
        return  super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        isPositive = dy > 0;
    }
}
