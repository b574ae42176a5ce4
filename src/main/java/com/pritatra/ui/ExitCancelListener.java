/*
 * Cancel button of the logout prompt: it only dismisses the dialog, and the activity passed in is
 * not kept.
 */
package com.pritatra.ui;

import android.content.DialogInterface;

/** The user stays logged in. */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	public ExitCancelListener(UserInfomationActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
