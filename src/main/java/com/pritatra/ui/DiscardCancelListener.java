package com.pritatra.ui;

import android.content.DialogInterface;

/** Not yet: the user stays in edit mode. */
public class DiscardCancelListener implements DialogInterface.OnClickListener {
	public DiscardCancelListener(UserInfomationActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
