/*
 * Debounces clicks: onClick forwards to onFastLimitedClick only when at least 1000 ms have passed
 * since the last accepted click.
 */
package com.pritatra.ui;

import android.view.View;

public abstract class FastLimitedClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the window is shared by all instances. For example, an accepted click at 0 ms
     * blocks any listener's click at 600 ms; the dropped click does not reset the timer.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onFastLimitedClick(v);
        }
    }

    public abstract void onFastLimitedClick(View v);


}
