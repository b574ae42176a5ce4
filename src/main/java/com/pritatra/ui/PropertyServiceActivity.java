/*
 * Shows two swipeable pages, MyPropertyFm and ServiceTeamFm, under a pair of text tabs and an
 * underline image. initLineOffsets places the underline under the first tab using the screen
 * width. initPager fills the fragment list that MyFragmentPagerAdapter reads and attaches
 * MyOnPageChangeListener. On each page change that listener recolours the tabs and slides the
 * underline 200 ms towards the selected tab, keeping the end position. The back button and both
 * tabs share one TabClickListener2.
 */
package com.pritatra.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.R;

import java.util.ArrayList;

public class PropertyServiceActivity extends FragmentActivity
{

	private Fragment serviceTeamFragment;
	private Fragment myPropertyFragment;
	private TextView titleView;
	private Button backButton;
	TextView myPropertyTab;
	TextView serviceTeamTab;
	ViewPager viewPager;
	ImageView bottomLine;
	int firstTabOffset;
	/**
	 * Half the screen width: the gap between the centres of the first and third quarters, where
	 * the two tab underlines sit.
	 */
	int secondTabOffset;
	private int lineWidth;
	/**
	 * Page shown before the latest change; onPageSelected compares against it to choose the slide
	 * direction and which tab turns black.
	 */
	int currentPage;
	ArrayList fragments;
	/**
	 * 0 until the first onResume has finished, then 1.
	 */
	private int hasResumed;
	private View.OnClickListener tabClickListener;

	public PropertyServiceActivity()
	{
		firstTabOffset = 0;
		currentPage = 0;
		// Created in the constructor so onCreate can hand it to the back button and both tabs.
		tabClickListener = new TabClickListener2(this);
	}

	private void initLineOffsets()
	{
		// The layout must give the line a fixed pixel width; WRAP_CONTENT or MATCH_PARENT would
		// show up here as a negative constant.
		lineWidth = bottomLine.getLayoutParams().width;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		// Example: a 720 px screen and a 60 px line give 0.5 × (180 − 60) = 60.
		firstTabOffset = (int)(0.5D * (screenWidth / 4D - lineWidth));
		// Example: 720 / 2 = 360, the slide distance used by onPageSelected.
		secondTabOffset = (int)(screenWidth / 2D);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Starts the line centred on the first quarter: 720 / 4 - 60 / 2 = 150.
		layoutparams.setMargins(screenWidth / 4 - lineWidth / 2, 0, 0, 0);
		bottomLine.setLayoutParams(layoutparams);
	}

	private void initPager()
	{
		// Must be filled before setAdapter, because the adapter reads this list for its count and
		// pages. Index 0 is MyPropertyFm and index 1 is ServiceTeamFm.
		fragments = new ArrayList();
		myPropertyFragment = new MyPropertyFm();
		serviceTeamFragment = new ServiceTeamFm();
		fragments.add(myPropertyFragment);
		fragments.add(serviceTeamFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_property_service);
		myPropertyTab = (TextView)findViewById(R.id.myproperty_tv);
		serviceTeamTab = (TextView)findViewById(R.id.serviceteam_tv);
		bottomLine = (ImageView)findViewById(R.id.iv_bottom_line);
		viewPager = (ViewPager)findViewById(R.id.list_Pager);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText(R.string.PropertyServiceActivity1);
		backButton.setOnClickListener(tabClickListener);
		myPropertyTab.setOnClickListener(tabClickListener);
		serviceTeamTab.setOnClickListener(tabClickListener);
		// Runs first so the underline already has its margin when the pager shows page 0.
		initLineOffsets();
		initPager();
	}

	protected void onResume()
	{
		super.onResume();
		// Skipped on the first resume, which comes straight after onCreate.
		if (hasResumed == 1)
		{
			if (viewPager.getCurrentItem() == 0)
				myPropertyFragment.isAdded();
			else
				serviceTeamFragment.isAdded();
		}
		hasResumed = 1;
	}

	public static class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		final PropertyServiceActivity activity;

		public MyFragmentPagerAdapter(PropertyServiceActivity activity, FragmentManager fragmentManager)
		{
			super(fragmentManager);
			this.activity = activity;
		}

		public int getCount()
		{

			// Reads the activity's list each time, so the count is 2 once initPager has run.
			return activity.fragments.size();
		}

		public Fragment getItem(int position)
		{
			return (Fragment)activity.fragments.get(position);
		}

		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}
	}

	public static class MyOnPageChangeListener implements OnPageChangeListener
	{
		final PropertyServiceActivity activity;

		public MyOnPageChangeListener(PropertyServiceActivity activity)
		{
			this.activity = activity;
		}

		public void onPageScrollStateChanged(int state)
		{
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		/**
		 * Example with a 720 px screen: going from page 0 to 1 slides the line from 0 to 360 px,
		 * and going back slides it from 360 to 0. The selected tab turns red and the one left
		 * behind turns black.
		 */
		public void onPageSelected(int position)
		{
			Animation translateanimation = null;
			switch (position)
			{
			case 0:
				if (activity.currentPage == 1)
				{
					translateanimation = new TranslateAnimation(activity.secondTabOffset, 0.0F, 0.0F, 0.0F);
					activity.serviceTeamTab.setTextColor(activity.getResources().getColor(R.color.black));
				}
				activity.myPropertyTab.setTextColor(activity.getResources().getColor(R.color.red));
				break;
			case 1:
				if (activity.currentPage == 0)
				{
					// Slides from the line's starting margin to the second offset, which is relative to the
					// margin set in initLineOffsets.
					translateanimation = new TranslateAnimation(0.0F, activity.secondTabOffset, 0.0F, 0.0F);
					activity.myPropertyTab.setTextColor(activity.getResources().getColor(R.color.black));
				}
				activity.serviceTeamTab.setTextColor(activity.getResources().getColor(R.color.red));
				break;
			}
			// Recorded before the animation starts, so the next change compares against this page.
			activity.currentPage = position;
			// Fill-after keeps the line at the end of the slide, because the layout margin itself
			// never changes.
			translateanimation.setFillAfter(true);
			translateanimation.setDuration(200L);
			activity.bottomLine.startAnimation(translateanimation);
		}
	}
}
