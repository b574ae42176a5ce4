/*
 * For each move of a gesture, measures the horizontal and vertical distance from the down point.
 * Once the horizontal distance passes the touch slop and exceeds the vertical one, it declines to
 * intercept, so the child keeps the event. Every other case goes to NestedScrollView's own
 * intercept logic.
 */
package com.pritatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * Vertical scroll view that leaves mostly horizontal drags to its children, so pagers and
 * horizontal lists inside it keep swiping.
 */
public class CompatScrollView extends NestedScrollView {
    private final int touchSlop;
    private float downX;
    private float downY;

    public CompatScrollView(Context context) {
        this(context, null);
    }

    public CompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Later moves are measured from this point.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 16, dx 30 and dy 10 is left to the child, while dx 30 and dy 40
                // goes to the scroll view's logic.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
