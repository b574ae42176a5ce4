// Stand-in for XFrame (com.youth.xframe.widget.XToast): shows a short toast and returns it.
package com.youth.xframe.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.xframe.XFrame;

public class XToast {
    public static Toast normal(String message) {
        return show(message, 0xE0353A3E, -1);
    }

    public static Toast warning(String message) {
        return show(message, 0xFFFFA900, -1);
    }

    public static Toast error(String message) {
        return show(message, 0xFFD50000, -1);
    }

    public static Toast normalWithGravity(String message, int gravity) {
        return show(message, 0xE0353A3E, gravity);
    }

    private static Toast show(String message, int color, int gravity) {
        Toast toast = Toast.makeText(XFrame.getContext(), message, Toast.LENGTH_SHORT);
        TextView text = new TextView(XFrame.getContext());
        int pad = (int) (12 * text.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(pad);
        text.setBackground(bg);
        toast.setView(text);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
        return toast;
    }
}
