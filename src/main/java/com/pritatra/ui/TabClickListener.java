package com.pritatra.ui;

import android.content.Intent;
import android.view.View;

/** The appeals screen's buttons: back closes it, add opens a new appeal, a tab shows its list. */
public class TabClickListener implements View.OnClickListener {
	private final MyAppealActivity activity;

	public TabClickListener(MyAppealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.randomButton) {
			activity.startActivity(new Intent(activity, MyAppealAddActivity.class));
		} else {
			for (int i = 0; i < activity.tabViews.length; i++) {
				if (v == activity.tabViews[i]) {
					activity.pager.setCurrentItem(i);
				}
			}
		}
	}
}
