/*
 * Wraps the platform AlertDialog.Builder behind chained setters. builder() must be called first,
 * because every setter uses mBuilder and would throw NullPointerException before it exists. show()
 * then creates the dialog and keeps it, so button clicks and dismiss() can reach it.
 */
package com.obdafen.qcloudsdk.utils;

import android.app.Activity;
import android.view.View;

/**
 * 提示框：builder() 后设置标题、内容和按钮，再 show()
 */
public class AlertDialog {

    private final Activity mActivity;
    private android.app.AlertDialog.Builder mBuilder;
    private android.app.AlertDialog mDialog;

    public AlertDialog(Activity activity) {
        mActivity = activity;
    }

    public AlertDialog builder() {
        mBuilder = new android.app.AlertDialog.Builder(mActivity);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mBuilder.setMessage(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        // The platform callback reports which button was pressed as a number; click turns that
        // into the Button view so a View.OnClickListener can be used.
        mBuilder.setPositiveButton(text, (dialog, which) -> click(which, listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        mBuilder.setNegativeButton(text, (dialog, which) -> click(which, listener));
        return this;
    }

    private void click(int which, View.OnClickListener listener) {
        if (listener != null) {
            // mDialog is assigned only in show(), and the buttons exist only once the dialog has
            // been created and shown there.
            listener.onClick(mDialog.getButton(which));
        }
    }

    public void show() {
        // A finishing Activity cannot host a new window, so show() then does nothing and mDialog
        // keeps its previous value.
        if (!mActivity.isFinishing()) {
            mDialog = mBuilder.create();
            mDialog.show();
        }
    }

    public void dismiss() {
        // Does nothing if the dialog was never shown or is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
