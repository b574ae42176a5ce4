package com.pritatra.ui;

import android.content.DialogInterface;

/** The edited user information is confirmed: it is sent. */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {
	private final UserInfomationActivity activity;

	public DiscardConfirmListener(UserInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitUserInfo();
	}
}
