package com.pritatra.ui;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;

/** The places found near the house; a tapped place shows its name and address in a popup. */
public class NearbyPoiOverlay extends PoiOverlay {
	private final NewMapActivity activity;

	public NearbyPoiOverlay(NewMapActivity activity, MapView mapView) {
		super(activity, mapView);
		this.activity = activity;
	}

	@Override
	protected boolean onTap(int index) {
		MKPoiInfo poi = getPoi(index);
		activity.popupNameView.setText(poi.name);
		activity.popupDescView.setText(poi.address);
		activity.popupOverlay.showPopup(NewMapActivity.captureView(activity.popupView), poi.pt, 32);
		activity.popupShown = true;
		return true;
	}
}
