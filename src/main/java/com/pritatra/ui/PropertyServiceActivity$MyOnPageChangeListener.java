package com.pritatra.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.pritatra.R;

public class PropertyServiceActivity$MyOnPageChangeListener
		implements OnPageChangeListener
{
	final PropertyServiceActivity activity;

	public PropertyServiceActivity$MyOnPageChangeListener(PropertyServiceActivity propertyserviceactivity)
	{
		activity = propertyserviceactivity;
	}

	public void onPageScrollStateChanged(int i)
	{
	}

	public void onPageScrolled(int i, float f, int j)
	{
	}

	/**
	 * Recolours the tabs and slides the underline. FillAfter keeps the line where the 200 ms
	 * animation ends.
	 */
	public void onPageSelected(int i)
	{
		Animation translateanimation = null;
		switch (i)
		{
		case 0:
			if (activity.currentPage == 1)
			{
				// Slides back from the second tab's offset to the line's starting margin.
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
		activity.currentPage = i;
		translateanimation.setFillAfter(true);
		translateanimation.setDuration(200L);
		activity.bottomLine.startAnimation(translateanimation);
	}
}
