package com.pritatra.ui;

import android.app.Activity;
import android.content.DialogInterface;

/** Declines installing the payment plugin: nothing is paid. */
public class PluginDialogCancelListener implements DialogInterface.OnClickListener {
	public PluginDialogCancelListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
