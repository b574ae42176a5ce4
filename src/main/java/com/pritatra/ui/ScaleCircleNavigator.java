/*
 * Receives pager progress through the IPagerNavigator callbacks and draws each circle's size and
 * colour from scrollPosition and scrollOffset; currentIndex only serves to reset them in
 * notifyDataSetChanged. setCircleCount neither remeasures nor redraws, so notifyDataSetChanged,
 * which also runs on attach, must follow it. Circles of 3dp radius grow to 4dp when selected and
 * are spaced 8dp apart.
 */
package com.pritatra.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Page indicator of circles in a row, centred in the view. The selected circle is drawn larger and
 * in the selected colour; while the pager scrolls, the size and colour move over to the next
 * circle. A tap reports the index of the circle nearest to it.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private int circleCount;
    /**
     * Colours are ARGB ints; the defaults are opaque greys, and each colour setter redraws at
     * once.
     */
    private int normalCircleColor = 0xFFCCCCCC;
    private int selectedCircleColor = 0xFF888888;
    private final int minRadius;
    private final int maxRadius;
    private final int circleSpacing;
    private int currentIndex;
    private int scrollPosition;
    private float scrollOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * While this is null, touches are not consumed and go to View's default handling.
     */
    private OnCircleClickListener circleClickListener;

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public ScaleCircleNavigator(Context context) {
        this(context, null);
    }

    public ScaleCircleNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        minRadius = UIUtil.dip2px(context, 3);
        maxRadius = UIUtil.dip2px(context, 4);
        circleSpacing = UIUtil.dip2px(context, 8);
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for every circle at its largest size plus the gaps between them: 3 circles
        // of 8px radius with 16px spacing need 48 + 32 = 80px, plus padding. With no circles, only
        // the padding remains.
        int width = getPaddingLeft() + getPaddingRight() + circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        int height = getPaddingTop() + getPaddingBottom() + maxRadius * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float circleX(int index) {
        float rowWidth = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * circleSpacing;
        // Centres the row in the full view width: in a 200px view with an 80px row, circles sit at
        // 68, 100 and 132px.
        return (getWidth() - rowWidth) / 2 + maxRadius + index * (maxRadius * 2 + circleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // How far circle i is selected: 1 for the current page, shared with the next while scrolling.
            float fraction = 0;
            // Scrolling from page 1 at offset 0.25 gives circle 1 a fraction of 0.75 and circle 2
            // a fraction of 0.25; every other circle stays at 0.
            if (i == scrollPosition) fraction = 1 - scrollOffset;
            else if (i == scrollPosition + 1) fraction = scrollOffset;
            // ArgbEvaluator returns an Object, so the blended colour is unboxed from Integer.
            // Fraction 0 gives the normal colour and 1 the selected colour.
            paint.setColor((Integer) argbEvaluator.evaluate(fraction, normalCircleColor, selectedCircleColor));
            // The radius grows linearly: with radii of 6 and 8px, a fraction of 0.75 draws 7.5px.
            canvas.drawCircle(circleX(i), y, minRadius + (maxRadius - minRadius) * fraction, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount == 0) return super.onTouchEvent(event);
        // Returning true for every event, including ACTION_DOWN, is what makes the view receive
        // the later ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            // Only the x distance counts, and on a tie the lower index wins because the comparison
            // is strict.
            for (int i = 1; i < circleCount; i++) {
                if (Math.abs(circleX(i) - event.getX()) < Math.abs(circleX(nearest) - event.getX())) nearest = i;
            }
            circleClickListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Settles on the page so no partial scroll stays drawn.
        scrollPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Clamps a stale index after the count shrinks: currentIndex 4 with 3 circles becomes 2,
        // and with 0 circles it becomes 0.
        if (currentIndex >= circleCount) currentIndex = Math.max(0, circleCount - 1);
        scrollPosition = currentIndex;
        scrollOffset = 0;
        // requestLayout remeasures for the new count, and invalidate redraws.
        requestLayout();
        invalidate();
    }
}
