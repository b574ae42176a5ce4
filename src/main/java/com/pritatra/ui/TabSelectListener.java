package com.pritatra.ui;

import com.pritatra.adapter.TabPagerAdapter;

/** A second tap on the tab shown asks that tab (through TabActivity.secondClickListener) to reload. */
public class TabSelectListener implements TabPagerAdapter.OnTabSelectListener {
	private final TabActivity activity;

	public TabSelectListener(TabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index, boolean again) {
		if (again && activity.secondClickListener != null) {
			activity.secondClickListener.onSecondClick();
		}
	}
}
