/*
 * Draws its 28 labels in equal-height cells down the view and turns touches into label choices.
 * onTouchEvent maps the touch's y to a cell index. While the finger is down, each change of index
 * is reported once to the listener and the view redraws with that label highlighted. Lifting or
 * cancelling clears the highlight without a report. onDraw sizes each label to fit both the cell
 * height and the view width.
 */
package com.pritatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar: "热门", A to Z and "#". Touching or sliding over it reports each newly
 * touched letter to the listener.
 */
public class AlphabetIndexView extends View {
    private static final String[] LETTERS = {"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted label; -1 when no finger is down.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public AlphabetIndexView(Context context) {
        this(context, null);
    }

    public AlphabetIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        // Text height is 80% of the cell but at most 12sp. For example, a 560px view gives 20px
        // cells and 16px text, unless 12sp is smaller.
        float textSize = Math.min(cellHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setTextSize(textSize);
            float width = paint.measureText(LETTERS[i]);
            // Labels wider than the view are shrunk in proportion. A label measuring 40px in a
            // 30px-wide view is drawn at 0.75 times the size.
            if (width > getWidth()) {
                paint.setTextSize(textSize * getWidth() / width);
            }
            paint.setColor(i == choose ? Color.parseColor("#FF8A00") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Baseline that centres the text in cell i: the cell's middle minus half of ascent
            // plus descent. Ascent is negative, so this moves the baseline down.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A y of half the height with 28 labels gives index 14. Dragging above or below the view
        // is clamped to the first or last cell.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                // Reports only when the cell changes, so sliding within one letter does not repeat
                // the call.
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consumes every event so the view keeps getting the move and up events of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
