package com.pritatra.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritatra.R;
import com.pritatra.prefs.UserSession;

/**
 * The guide pages of the first start. The last page's button marks the guide as seen, so later
 * starts go straight to login, and opens the login screen.
 */
public class WelcomPagerAdapter extends PagerAdapter {
	private final WelcomActivity activity;

	public WelcomPagerAdapter(WelcomActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.pages.get(position);
		View start = page.findViewById(R.id.btn_start_app);
		if (start != null) {
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new UserSession(activity).setLaunchFlag("1");
					activity.startActivity(new Intent(activity, LoginActivity.class));
					activity.finish();
				}
			});
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
