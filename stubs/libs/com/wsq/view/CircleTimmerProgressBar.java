// Stand-in for the wsq CircleTimmerProgressBar (com.wsq.view): a countdown ring filled to
// progress/max (max 60 unless set) with the remaining seconds in the middle.
package com.wsq.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleTimmerProgressBar extends CirclePercentProgressBar {
    public CircleTimmerProgressBar(Context context) {
        this(context, null);
    }

    public CircleTimmerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 60;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    @Override
    String text() {
        return progress + "s";
    }
}
