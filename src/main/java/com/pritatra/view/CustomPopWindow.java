/*
 * The builder fills the private fields, and create calls build, which makes the PopupWindow from
 * the stored view and size. Size, view and the outside and dark flags set after create do not
 * change that window. Each show method first lowers the host window's alpha to 0.7. The dismiss
 * listener set in build restores it to 1, then calls the caller's listener. The host window is
 * kept only when a dark background was asked for and the context is an Activity; otherwise the
 * alpha calls do nothing.
 */
package com.pritatra.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built with PopupWindowBuilder. An outside-touchable popup closes on a touch outside
 * or Back; otherwise touches outside reach the screen below and only dissmiss() closes it. With a
 * dark background the host activity's window is dimmed while the popup shows.
 */
public class CustomPopWindow {
    private final Context mContext;
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private View mContentView;
    private boolean mIsBackgroundDark;
    /**
     * Defaults to true: the popup is focusable and outside-touchable unless the builder turns this
     * off.
     */
    private boolean mIsOutside = true;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Null until create; the show methods need it, so call them only after create.
     */
    private PopupWindow mPopupWindow;
    /**
     * Host activity window that is dimmed while the popup shows; null means no dimming.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private void build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        // Focus follows the outside flag. A focusable popup takes Back and key input, while a
        // non-focusable one leaves key events to the activity.
        mPopupWindow.setFocusable(mIsOutside);
        mPopupWindow.setOutsideTouchable(mIsOutside);
        // A background drawable is set so that dismissal on an outside touch and on Back also
        // works on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mIsBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by dissmiss(), an outside touch or Back, so the
                // dim is undone each time.
                setWindowAlpha(1f);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * The alpha applies to the whole activity window: 0.7 while the popup shows, 1 after it
     * closes.
     */
    private void setWindowAlpha(float alpha) {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = alpha;
            mWindow.setAttributes(params);
        }
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        setWindowAlpha(0.7f);
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        setWindowAlpha(0.7f);
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(0.7f);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Does nothing before create or when the popup is not showing.
     */
    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mCustomPopWindow.mOnDismissListener = listener;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            mCustomPopWindow.mIsOutside = touchable;
            return this;
        }

        /**
         * Builds the PopupWindow from the current settings. The view is passed to its constructor
         * here, so call setView first.
         */
        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
