/*
 * Banner whose onDraw output is clipped to a rounded rectangle with the same radius on all four
 * corners. onLayout caches the size, and setRadius requests a redraw so that onDraw builds the
 * path with the new radius.
 */
package com.pritatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.Banner;

public class RoundCornerBanner extends Banner {
    /**
     * 圆角大小
     */
    private int radius = 5;
    /**
     * 默认大小
     */
    int DEF_RADIUS = 5;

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

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }


    public RoundCornerBanner(Context context) {
        super(context);
        path = new Path();
    }

    public RoundCornerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
    }

    public RoundCornerBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        path = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = this.getWidth();
        // These stay 0 until the first layout, which keeps onDraw from clipping before the size is
        // known.
        this.height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No clip is applied when either side is no larger than the radius in pixels. For example,
        // a radius of 5 on a 4 px tall banner leaves it square.
        if (this.width > this.radius && this.height > this.radius) {
            path.reset();
            path.addRoundRect(new RectF(0, 0, this.width, this.height), radius, radius, Path.Direction.CW);
            // This second shape is the same as the first, so the clip is one uniform rounded
            // rectangle.
            path.addRoundRect(new RectF(0, 0, width, height), new float[]{
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,

            }, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // What the superclass draws here comes after the clip, so it is confined to the rounded
        // shape.
        super.onDraw(canvas);
    }
}
