/*
 * On a tap, dismisses the dialog and then passes the activity held since construction to
 * com.unionpay.a.a, while PluginDialogCancelListener only dismisses.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.DialogInterface;

/** Confirms installing the payment plugin the payment needs. */
public class PluginDialogConfirmListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public PluginDialogConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		com.unionpay.a.a(activity);
	}
}
