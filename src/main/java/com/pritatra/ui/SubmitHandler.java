/*
 * For message 3, it shows the hidden pass section, writes AddVisitorActivity.submitResult into it,
 * hides the generate button and shows a toast; it ignores any other message.
 */
package com.pritatra.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pritatra.R;

/** Message 3: the visitor was registered; shows the pass number the server gave (submitResult). */
public class SubmitHandler extends Handler {
	private final AddVisitorActivity activity;

	public SubmitHandler(AddVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.hiddenLayout.setVisibility(View.VISIBLE);
			// submitResult is read when the message is handled, so it must be stored before the
			// message is sent.
			activity.hiddenNumberView.setText(activity.submitResult);
			// Hiding the button stops a second submission from it once a pass is shown.
			activity.generateButton.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.old_pass_done, Toast.LENGTH_SHORT).show();
		}
	}
}
