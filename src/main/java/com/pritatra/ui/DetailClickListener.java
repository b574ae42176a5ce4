/*
 * Tells the detail screen's views apart by identity. Back closes the screen. The comment button or
 * the comment entry opens the comment form with the appeal id and the result entries under
 * "appData".
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/** Back closes the appeal; both comment entries open the comment form for its handling results. */
public class DetailClickListener implements View.OnClickListener {
	private final MyAppealDetailActivity activity;

	public DetailClickListener(MyAppealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.commentButton || v == activity.commentEntry) {
			Intent intent = new Intent(activity, MyAppealAddCommentActivity.class);
			intent.putExtra("appealId", activity.appealId);
			// A fresh ArrayList is passed because the extra takes that type; 0x888 is the request
			// code the form's result comes back with.
			intent.putParcelableArrayListExtra("appData", new ArrayList(activity.resultEntries));
			activity.startActivityForResult(intent, 0x888);
		}
	}
}
