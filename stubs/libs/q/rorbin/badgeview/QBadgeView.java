// Stand-in for BadgeView (q.rorbin.badgeview): draws a number or text badge in a corner of the
// target view, through the target's overlay. A number of 0 or an empty text hides the badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float gravityOffset;
    private String badgeText;
    private View target;

    private final Drawable badge = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (badgeText == null || badgeText.isEmpty()) return;
            Rect bounds = getBounds();
            float height = textPaint.getTextSize() + 4 * density;
            float width = Math.max(height, textPaint.measureText(badgeText) + 8 * density);
            int horizontal = Gravity.getAbsoluteGravity(badgeGravity, target.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
            float left = horizontal == Gravity.LEFT ? bounds.left + gravityOffset
                    : horizontal == Gravity.RIGHT ? bounds.right - gravityOffset - width : bounds.centerX() - width / 2;
            float top = vertical == Gravity.TOP ? bounds.top + gravityOffset
                    : vertical == Gravity.BOTTOM ? bounds.bottom - gravityOffset - height : bounds.centerY() - height / 2;
            RectF rect = new RectF(left, top, left + width, top + height);
            canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        return refresh();
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return refresh();
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size);
        return refresh();
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        backgroundPaint.setShadowLayer(showShadow ? 2 * density : 0, 0, showShadow ? density : 0, 0x55000000);
        return refresh();
    }

    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        gravityOffset = isDpValue ? offset * density : offset;
        return refresh();
    }

    public QBadgeView bindTarget(View targetView) {
        if (target != null) target.getOverlay().remove(badge);
        target = targetView;
        badge.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.getOverlay().add(badge);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (v == target) badge.setBounds(0, 0, r - l, b - t);
            }
        });
        return this;
    }

    /**
     * A negative number is shown here as its digits, and a number above 99 in full. The library
     * instead shows a dot for a negative number and, unless exact mode is on, shows 99+ above 99.
     */
    public QBadgeView setBadgeNumber(int badgeNumber) {
        badgeText = badgeNumber == 0 ? null : String.valueOf(badgeNumber);
        return refresh();
    }

    /**
     * Here an empty text hides the badge, as null does. In the library only null hides it, and an
     * empty text draws a dot.
     */
    public QBadgeView setBadgeText(String text) {
        badgeText = text;
        return refresh();
    }

    private QBadgeView refresh() {
        badge.invalidateSelf();
        if (target != null) target.invalidate();
        return this;
    }
}
