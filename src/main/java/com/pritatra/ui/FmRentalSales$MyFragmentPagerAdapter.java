package com.pritatra.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages come from activity.fragments by index and the count follows its size.
 */
public class FmRentalSales$MyFragmentPagerAdapter
extends FragmentPagerAdapter {
    final FmRentalSales activity;

    public FmRentalSales$MyFragmentPagerAdapter(FmRentalSales fmRentalSales, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = fmRentalSales;
    }

    @Override
    public Fragment getItem(int n) {
        return (Fragment)activity.fragments.get(n);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
