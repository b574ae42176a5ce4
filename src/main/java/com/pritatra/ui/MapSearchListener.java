/*
 * Handles a nearby-place search result. It drops the earlier overlay and any open popup, then adds
 * a new overlay with the places found. If the search failed, it shows a toast instead.
 */
package com.pritatra.ui;

import android.widget.Toast;

import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;

import com.pritatra.R;

/** Shows the places a nearby search found in place of the earlier ones. */
public class MapSearchListener implements MKSearchListener {
	private final NewMapActivity activity;

	public MapSearchListener(NewMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		// The old overlay is removed for every result, so a failed search leaves no places on the
		// map rather than the old ones.
		activity.mapView.getOverlays().remove(activity.poiOverlay);
		if (activity.popupShown) {
			activity.popupOverlay.hidePop();
			activity.popupShown = false;
		}
		if (error != 0 || result == null) {
			Toast.makeText(activity, R.string.old_no_poi, Toast.LENGTH_SHORT).show();
		} else {
			activity.poiOverlay = new NearbyPoiOverlay(activity, activity.mapView);
			activity.poiOverlay.setData(result.getAllPoi());
			activity.mapView.getOverlays().add(activity.poiOverlay);
		}
		// The map is redrawn after its overlay list changed.
		activity.mapView.refresh();
	}
}
