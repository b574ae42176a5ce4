package com.pritatra.ui;

import android.app.Activity;
import android.view.View;

/** A tap on the full-size picture closes it. */
public class PhotoClickListener implements View.OnClickListener {
	private final Activity activity;

	public PhotoClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
