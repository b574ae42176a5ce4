/*
 * Builds its content in code: a centred vertical panel on a rounded 0xCC black (80% opaque)
 * background. The panel holds a ProgressBar above a hidden white message line. All sizes are dp
 * values multiplied by the screen density. setMsg sets the message and shows the line only when
 * the message is not empty.
 */
package com.pritatra.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner over an optional message on a dark rounded panel. Touches outside do
 * not close it.
 */
public class CustomLoadingDialog extends Dialog {
    private final TextView tvMsg;

    public CustomLoadingDialog(Context context, int theme) {
        super(context, theme);
        // Pixel sizes below are dp times density; for example, 20dp of padding is 60px at density
        // 3.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        panel.setBackground(bg);
        panel.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMsg.setPadding(0, (int) (10 * density), 0, 0);
        // Hidden until setMsg gets a non-empty message, so a bare spinner has no empty gap under
        // it.
        tvMsg.setVisibility(View.GONE);
        panel.addView(tvMsg);
        setContentView(panel);
        // Only outside touches are blocked here; Back still cancels the dialog unless
        // setCancelable(false) is called.
        setCanceledOnTouchOutside(false);
    }

    /**
     * An empty message hides the text line.
     */
    public void setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
