package com.pritatra.ui;

import android.app.Activity;
import android.content.DialogInterface;

/** The payment result was read: the arrears screen closes. */
public class PayResultDialogListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public PayResultDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
