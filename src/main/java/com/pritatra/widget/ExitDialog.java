package com.pritatra.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pritatra.R;
import com.pritatra.helper.ExitApplication;

/** Asks whether to leave the app; yes closes every screen and ends the app. */
public class ExitDialog {
	public static void show(Activity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.old_exit)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ExitApplication.getInstance().exitApplication();
					}
				}).setNegativeButton(R.string.cancle, null).show();
	}
}
