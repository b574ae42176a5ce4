// Stand-in for the Baidu map SDK v2: the overlay that marks one located position; dispatchTap() is called when it is tapped.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    protected final MapView mapView;
    private Drawable marker;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    protected boolean dispatchTap() {
        return false;
    }
}
