package com.pritatra.ui;

import android.view.View;

/** Submit: pays every listed arrear, once the arrears have been loaded. */
public class ArrearsSubmitListener implements View.OnClickListener {
	private final CFJFDetailArrearsActivity activity;

	public ArrearsSubmitListener(CFJFDetailArrearsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.arrearsRecords != null && !activity.arrearsRecords.isEmpty()) {
			activity.sendRequest(activity.payCode);
		}
	}
}
