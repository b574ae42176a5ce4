// Stand-in for XFrame (com.youth.xframe): holds the application context its static helpers use.
// The application calls init(this); until then the first context handed to an XFrame class is kept.
package com.youth.xframe;

import android.content.Context;

public class XFrame {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** Keeps the first context seen when init was not called. */
    public static void capture(Context c) {
        if (context == null && c != null) {
            init(c);
        }
    }

    public static Context getContext() {
        return context;
    }
}
