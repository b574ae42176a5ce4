package com.pritatra.ui;

import android.view.View;

/** The property screen's buttons: back closes it, a tab shows its page. */
public class TabClickListener2 implements View.OnClickListener {
	private final PropertyServiceActivity activity;

	public TabClickListener2(PropertyServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.myPropertyTab) {
			activity.viewPager.setCurrentItem(0);
		} else if (v == activity.serviceTeamTab) {
			activity.viewPager.setCurrentItem(1);
		} else {
			activity.finish();
		}
	}
}
