/*
 * Intercepts every touch so children never see it, and handles the gesture itself. On down it
 * records the raw screen point and its own position. Once the finger has moved farther than the
 * touch slop, it drags: x and y become the start position plus the raw offset, clamped inside the
 * parent. A gesture that never passed the slop ends with performClick, so an OnClickListener set
 * on this layout fires.
 */
package com.pritatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Floating button layout that can be dragged within its parent. A touch that moves less than the
 * touch slop is a click.
 */
public class MoveableRelativeLayout extends RelativeLayout {
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean moved;

    public MoveableRelativeLayout(Context context) {
        this(context, null);
    }

    public MoveableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so taps on children also arrive here and become the layout's click or drag.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift view-relative ones.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once moved is set it stays set until the next down, so coming back near the
                // start point still does not count as a click.
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    setPressed(false);
                }
                if (moved) {
                    View parent = (View) getParent();
                    // For example, with a parent 1080px wide and a view 150px wide, x is kept
                    // within 0 to 930.
                    setX(clamp(startX + dx, 0, parent.getWidth() - getWidth()));
                    setY(clamp(startY + dy, 0, parent.getHeight() - getHeight()));
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!moved) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        return true;
    }

    private static float clamp(float value, float min, float max) {
        // If the view is larger than the parent, max falls below min and the range collapses to
        // min, pinning the view at 0.
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
