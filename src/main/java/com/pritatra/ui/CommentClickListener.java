package com.pritatra.ui;

import android.view.View;

/** Back closes the comment form; submit checks every entry is scored and sends the comment. */
public class CommentClickListener implements View.OnClickListener {
	private final MyAppealAddCommentActivity activity;

	public CommentClickListener(MyAppealAddCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.submitButton) {
			activity.checkScores();
		}
	}
}
