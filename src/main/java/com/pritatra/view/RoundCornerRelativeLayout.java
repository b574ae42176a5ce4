/*
 * Relative layout whose drawing is clipped to a rounded rectangle, where each corner can be
 * rounded or square. onLayout caches the size. setRadius and whichCorner store the radius and
 * corner flags and invalidate the view. The next onDraw rebuilds the path from all of these and
 * clips the canvas before the superclass draws.
 */
package com.pritatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout clipped to a rounded rectangle with selectable corners. A ViewGroup skips onDraw
 * without a background or setWillNotDraw(false), so the constructors call setWillNotDraw(false).
 */
public class RoundCornerRelativeLayout extends RelativeLayout {
    /**
     * 圆角大小
     */
    private int radius = 5;
    /**
     * 默认大小
     */
    int DEF_RADIUS = 5;
    boolean leftTop = true;
    boolean rightTop = true;
    boolean leftBottom = true;
    boolean rightBottom = true;

    /**
     * 画布裁剪的path
     */
    private Path path;
    private String logTag = "RoundCornerImageView";
    private int width;
    private int height;

    public int getRadius() {
        return this.radius;
    }

    /**
     * The radius is in pixels and goes directly into the path, with no density scaling.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * After the flags change, invalidate makes onDraw rebuild the path. With all four flags false,
     * the layout is clipped to a plain rectangle.
     */
    public void whichCorner(final boolean leftTop, final boolean rightTop, final boolean leftBottom, final boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
        invalidate();
    }
    public RoundCornerRelativeLayout(Context context) {
        super(context);
        path = new Path();
        setWillNotDraw(false);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        setWillNotDraw(false);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        path = new Path();
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = this.getWidth();
        // Both stay 0 until the first layout, so no clip is applied before then.
        this.height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is skipped when either side is not larger than the radius, for example radius 5
        // on a 3 px tall layout.
        if (this.width > this.radius && this.height > this.radius) {
            path.reset();
            path.addRoundRect(new RectF(0, 0, this.width, this.height), radius, radius, Path.Direction.CW);
            // The clip is the union of the two rectangles. A square corner here covers the
            // matching rounded corner of the first rectangle, so a false flag gives a square
            // corner. The radii run clockwise from top-left, so bottom-right comes before
            // bottom-left.
            path.addRoundRect(new RectF(0, 0, width, height), new float[]{
                    leftTop ? radius : 0,
                    leftTop ? radius : 0,
                    rightTop ? radius : 0,
                    rightTop ? radius : 0,
                    rightBottom ? radius : 0,
                    rightBottom ? radius : 0,
                    leftBottom ? radius : 0,
                    leftBottom ? radius : 0,

            }, Path.Direction.CW);
            // This clip has no save and restore, so it also limits anything drawn on this canvas
            // later in the same pass.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
