/*
 * Animates the map through the activity's shared mapController to centerPoint and leaves overlays
 * and popups alone, unlike PoiSearchCallback, which also clears them and refreshes.
 */
package com.pritatra.ui;

import android.view.View;

/** Brings the map back to the house. */
public class RandomClickListener implements View.OnClickListener {
	private final NewMapActivity activity;

	public RandomClickListener(NewMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mapController.animateTo(activity.centerPoint);
	}
}
