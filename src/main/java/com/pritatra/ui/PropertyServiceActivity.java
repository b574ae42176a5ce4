package com.pritatra.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.R;

import java.util.ArrayList;

/**
 * Two-tab pager, with "my property" at page 0 and "service team" at page 1. An underline slides
 * under the active tab.
 */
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
	int secondTabOffset;
	private int lineWidth;
	int currentPage;
	ArrayList fragments;
	private int hasResumed;
	private View.OnClickListener tabClickListener;

	/**
	 * Page 0 is current at start, and the underline begins at offset 0.
	 */
	public PropertyServiceActivity()
	{
		firstTabOffset = 0;
		currentPage = 0;
		tabClickListener = new TabClickListener2(this);
	}

	private void initLineOffsets()
	{
		// The layout must give the underline a fixed pixel width. The wrap and match constants are
		// negative and would break the offsets.
		lineWidth = bottomLine.getLayoutParams().width;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int i = displaymetrics.widthPixels;
		// Example: a 720 px screen with a 60 px line gives (180 - 60) / 2 = 60 for the first
		// offset and 360 for the second.
		firstTabOffset = (int)(0.5D * ((double)((double)i / 4D) - (double)lineWidth));
		secondTabOffset = (int)((double)i / 2D);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(lineWidth, -2);
		// Starts the line centred on the first quarter: 720 / 4 - 60 / 2 = 150. The -2 above is
		// WRAP_CONTENT.
		layoutparams.setMargins(i / 4 - lineWidth / 2, 0, 0, 0);
		bottomLine.setLayoutParams(layoutparams);
	}

	private void initPager()
	{
		// List order sets the page indices. The page listener and onResume assume 0 is my property
		// and 1 is service team.
		fragments = new ArrayList();
		myPropertyFragment = new MyPropertyFm();
		serviceTeamFragment = new ServiceTeamFm();
		fragments.add(myPropertyFragment);
		fragments.add(serviceTeamFragment);
		viewPager.setAdapter(new PropertyServiceActivity$MyFragmentPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PropertyServiceActivity$MyOnPageChangeListener(this));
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
		initLineOffsets();
		initPager();
	}

	protected void onResume()
	{
		super.onResume();
		// hasResumed is 0 on the first resume and 1 on every later one.
		if (hasResumed == 1)
		{
			if (viewPager.getCurrentItem() == 0)
				myPropertyFragment.isAdded();
			else
				serviceTeamFragment.isAdded();
		}
		hasResumed = 1;
	}



}
