/*
 * Turns each ActivityEntity into a row with a bold title, a start-to-end date range and the
 * sign-up count beside its picture.
 */
package com.pritatra.adapter;

import android.app.Activity;

import com.pritatra.R;
import com.pritatra.entity.ActivityEntity;

import java.util.List;

/** The community's activities on the home tab, under a title row. */
public class ActivityListAdapter extends ListRowAdapter {
	public ActivityListAdapter(Activity activity, List activities) {
		// A non-null header puts a title row at position 0, so entry n is drawn at position n + 1.
		super(activity, activities, activity.getString(R.string.old_activities));
	}

	@Override
	protected String[] texts(Object item) {
		ActivityEntity a = (ActivityEntity) item;
		return new String[] { a.getActivityTtitle(), a.getActivityStartDate() + " - " + a.getActivityEndDate(),
				a.getSignUpNum() };
	}

	@Override
	protected String picture(Object item) {
		return ((ActivityEntity) item).getActivityPic();
	}
}
