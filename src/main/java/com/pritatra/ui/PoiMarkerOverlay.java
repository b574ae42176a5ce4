package com.pritatra.ui;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

/** The house's own position on the map. */
public class PoiMarkerOverlay extends MyLocationOverlay {
	public PoiMarkerOverlay(NewMapActivity activity, MapView mapView) {
		super(mapView);
	}
}
