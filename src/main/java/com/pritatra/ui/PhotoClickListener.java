package com.pritatra.ui;

import android.app.Activity;

/** A tap on the full-size picture closes it, as the back button does. */
public class PhotoClickListener extends BackClickListener {
	public PhotoClickListener(Activity activity) {
		super(activity);
	}
}
