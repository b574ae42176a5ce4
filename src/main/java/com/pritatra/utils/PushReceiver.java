package com.pritatra.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatra.ui.TabActivity;

/** Hands each forwarded push message ("title" extra) to the main screen as a notification. */
public class PushReceiver extends BroadcastReceiver {
	private final TabActivity activity;

	public PushReceiver(TabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		if (title != null) {
			PushUtils.state = title;
		}
		activity.showPushNotification(title);
	}
}
