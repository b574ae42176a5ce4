/*
 * Tracks open activities through weak references so they can all be finished at once, and can then
 * end the process. addActivity drops references whose activity has been collected before adding
 * the new one, finishAll finishes every activity that is still reachable, and exitApplication runs
 * finishAll and then calls System.exit(0).
 */
package com.pritatra.helper;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Iterator;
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
		for (Iterator it = activities.iterator(); it.hasNext();) {
			if (((WeakReference) it.next()).get() == null) {
				it.remove();
			}
		}
		activities.add(new WeakReference(activity));
	}

	public void exitApplication() {
		finishAll();
		System.exit(0);
	}

	public void finishAll() {
		final WeakReference[] arrActivities = (WeakReference[]) activities
				.toArray(new WeakReference[] {});
		for (final WeakReference ref : arrActivities) {
			final Activity activity = (Activity) ref.get();
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
