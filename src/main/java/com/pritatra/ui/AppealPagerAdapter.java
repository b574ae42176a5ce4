/*
 * Serves the pages from a fixed fragment list and registers itself as the pager's page listener.
 * As a result, each page change slides the activity's tab underline to that page's tab.
 */
package com.pritatra.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/** The appeal lists as pages; turning a page moves the line under the tabs to its tab. */
public class AppealPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private final MyAppealActivity activity;
	private final List fragments;

	public AppealPagerAdapter(MyAppealActivity activity, FragmentManager manager, ViewPager pager, List fragments) {
		super(manager);
		this.activity = activity;
		this.fragments = fragments;
		// Registering here means the underline follows pages only for a pager passed to this
		// constructor.
		pager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageSelected(int position) {
		// The underline is moved by a whole tab width per page. For example, with tabWidth 360,
		// page 2 puts it at 720 pixels. It jumps on selection and does not move during the drag.
		activity.bottomLine.setTranslationX(position * activity.tabWidth);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
