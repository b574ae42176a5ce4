package com.pritatra.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.pritatra.R;

public class FmRentalSales$MyOnPageChangeListener
implements ViewPager.OnPageChangeListener {
    final FmRentalSales activity;

    public FmRentalSales$MyOnPageChangeListener(FmRentalSales fmRentalSales) {
        activity = fmRentalSales;
    }

    @Override
    public void onPageScrollStateChanged(int n) {
    }

    @Override
    public void onPageScrolled(int n, float f2, int n2) {
    }

    @Override
    public void onPageSelected(int n) {
        TranslateAnimation translateAnimation;
        // Distance between tab slots: offset + line + offset, e.g. 120 * 2 + 120 = 360, one third
        // of a 1080 screen.
        int n2 = activity.offset * 2 + activity.lineWidth;
        // Starts from the previous tab's slot, so currentIndex must still hold the old page here;
        // it is updated below.
        Animation animation = translateAnimation = new TranslateAnimation(n2 * activity.currentIndex, n2 * n, 0.0f, 0.0f);
        // An index outside 0 to 2 only moves the line.
        switch (n) {
            default: {
                break;
            }
            case 2: {
                activity.rentalTab.setTextColor(activity.getResources().getColor(R.color.black));
                activity.saleTab.setTextColor(activity.getResources().getColor(R.color.black));
                activity.completeTab.setTextColor(activity.getResources().getColor(R.color.red));
                // 4 is View.INVISIBLE and 0 is View.VISIBLE; publish is hidden only on the
                // complete page.
                activity.publishButton.setVisibility(4);
                activity.completeFragment.onResume();
                break;
            }
            case 1: {
                activity.completeTab.setTextColor(activity.getResources().getColor(R.color.black));
                activity.rentalTab.setTextColor(activity.getResources().getColor(R.color.black));
                activity.saleTab.setTextColor(activity.getResources().getColor(R.color.red));
                activity.publishButton.setVisibility(0);
                activity.saleFragment.onResume();
                break;
            }
            case 0: {
                activity.completeTab.setTextColor(activity.getResources().getColor(R.color.black));
                activity.saleTab.setTextColor(activity.getResources().getColor(R.color.black));
                activity.rentalTab.setTextColor(activity.getResources().getColor(R.color.red));
                activity.publishButton.setVisibility(0);
                activity.rentalFragment.onResume();
            }
        }
        activity.currentIndex = n;
        // Keeps the line at its end slot, which the next animation takes as its start.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200L);
        activity.bottomLine.startAnimation((Animation)translateAnimation);
    }
}
