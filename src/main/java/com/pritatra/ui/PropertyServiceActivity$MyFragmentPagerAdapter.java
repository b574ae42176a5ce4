package com.pritatra.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves pages straight from the activity's fragments list. That list must be filled before the
 * adapter is set, as initPager does.
 */
public class PropertyServiceActivity$MyFragmentPagerAdapter extends FragmentPagerAdapter
{
	final PropertyServiceActivity activity;
	
	public PropertyServiceActivity$MyFragmentPagerAdapter(PropertyServiceActivity propertyserviceactivity, FragmentManager fragmentmanager)
	{
		super(fragmentmanager);
		activity = propertyserviceactivity;
	}

	public int getCount()
	{

		return activity.fragments.size();
	}

	public Fragment getItem(int i)
	{
		return (Fragment)activity.fragments.get(i);
	}

	public int getItemPosition(Object obj)
	{
		return super.getItemPosition(obj);
	}
}
