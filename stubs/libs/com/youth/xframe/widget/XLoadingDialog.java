// Stand-in for XFrame (com.youth.xframe.widget.XLoadingDialog): a modal spinner with a message.
package com.youth.xframe.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.xframe.XFrame;

public class XLoadingDialog extends Dialog {
    private static XLoadingDialog shared;
    private final Context owner;
    private final TextView message;

    public XLoadingDialog(Context context) {
        super(context);
        XFrame.capture(context);
        owner = context;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText("加载中...");
        box.addView(message);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    /** The dialog shared by the callers of one context. */
    public static XLoadingDialog with(Context context) {
        if (shared == null || shared.owner != context) {
            shared = new XLoadingDialog(context);
        }
        return shared;
    }

    public XLoadingDialog setCanceled(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public XLoadingDialog setMessage(String text) {
        message.setText(text);
        return this;
    }
}
