/*
 * Confirm button of the logout prompt. It clears the saved password and user id, both stored and
 * in AppConfig. It then starts login in a new task and finishes every screen tracked by
 * ExitApplication.
 */
package com.pritatra.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.pritatra.config.AppConfig;
import com.pritatra.helper.ExitApplication;
import com.pritatra.prefs.UserSession;

/** Logs out: forgets the remembered password and the user, closes every screen and shows login. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final UserInfomationActivity activity;

	public ExitConfirmListener(UserInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserSession session = new UserSession(activity);
		session.setSavedPassword("");
		session.setUserId("");
		AppConfig.userId = "";
		// Login is launched before finishAll, so it is already on its way when the tracked screens
		// close.
		activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		ExitApplication.getInstance().finishAll();
	}
}
