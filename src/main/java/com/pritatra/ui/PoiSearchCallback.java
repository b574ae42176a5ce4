package com.pritatra.ui;

import com.pritatra.common.task.LoadingTask;

/** The way to the house: clears the places shown and brings the map back to the house. */
public class PoiSearchCallback implements LoadingTask.Callback {
	private final NewMapActivity activity;

	public PoiSearchCallback(NewMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object load(int kind) {
		return null;
	}

	@Override
	public void onLoaded(int kind, Object result) {
		activity.mapView.getOverlays().remove(activity.poiOverlay);
		if (activity.popupShown) {
			activity.popupOverlay.hidePop();
			activity.popupShown = false;
		}
		activity.mapController.animateTo(activity.centerPoint);
		activity.mapView.refresh();
	}
}
