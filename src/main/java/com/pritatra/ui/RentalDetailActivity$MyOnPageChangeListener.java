package com.pritatra.ui;

import android.support.v4.view.ViewPager;

import com.pritatra.R;

// 页卡滑动监听
public class RentalDetailActivity$MyOnPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final RentalDetailActivity activity;

	public RentalDetailActivity$MyOnPageChangeListener(RentalDetailActivity ainst) {
		activity = ainst;
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// 更新指示当前位置的点
		for (int i = 0; i < activity.dotViews.length; i++) {
			activity.dotViews[index].setBackgroundResource(R.drawable.image_dot_red);
			if (index != i) {
				activity.dotViews[i].setBackgroundResource(R.drawable.image_dot_white);
			}
		}
	}
}
