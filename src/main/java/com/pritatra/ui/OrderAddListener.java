/*
 * Add button of the visitor list: opens AddVisitorActivity with openType 0, whereas existing
 * registrations are opened with 1.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;

/** Add: opens the form registering a new visitor. */
public class OrderAddListener implements View.OnClickListener {
	private final VisitorOrderActivity activity;

	public OrderAddListener(VisitorOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AddVisitorActivity.class).putExtra("openType", 0));
	}
}
