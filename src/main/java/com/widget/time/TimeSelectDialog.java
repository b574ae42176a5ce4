package com.widget.time;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

/** The DateTimePicker under the name the order screens use. */
public class TimeSelectDialog extends DateTimePicker {
	public TimeSelectDialog(String initial, boolean withTime, Context context, Activity activity) {
		super(initial, withTime, context, activity);
	}

	public void show(TextView field) {
		showFor(field);
	}
}
