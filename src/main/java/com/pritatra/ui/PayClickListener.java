/*
 * Pay button: opens CFJFDetailArrearsActivity with the shown room's project, room, user and
 * customer, plus a display label.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;

/** Pay: opens the arrears of the room shown, where they are paid. */
public class PayClickListener implements View.OnClickListener {
	private final CFJFActivity activity;

	public PayClickListener(CFJFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CFJFDetailArrearsActivity.class);
		// The label is plain concatenation with no separator, so "A", "3" and "101" give "A3101".
		intent.putExtra("payFeesMessage", activity.projectName + activity.buildingName + activity.roomNumber);
		intent.putExtra("projectId", activity.projectId);
		intent.putExtra("roomId", activity.roomId);
		intent.putExtra("userId", activity.userId);
		intent.putExtra("customerName", activity.customerName);
		activity.startActivity(intent);
	}
}
