package com.pritatra.helper;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application {
	private List activities = new LinkedList();
	private static ExitApplication instance;

	private ExitApplication() {

	}

	public static ExitApplication getInstance() {
		if (null == instance) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every registered activity in the order they were added, then ends the whole process
	 * with exit status 0.
	 */
	public void exitApplication() {
		final Activity[] arrActivities = (Activity[]) activities
				.toArray(new Activity[] {});
		for (final Activity activity : arrActivities) {
			activity.finish();
		}
		System.exit(0);
	}

	/**
	 * Same as exitApplication, but the process keeps running.
	 */
	public void finishAll() {
		final Activity[] arrActivities = (Activity[]) activities
				.toArray(new Activity[] {});
		for (final Activity activity : arrActivities) {
			activity.finish();
		}
	}
}
