// Stand-in for the Baidu map SDK v2: moves and zooms the (not drawn) map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    GeoPoint center;
    float zoom;

    public void enableClick(boolean enable) {
    }

    public void setCenter(GeoPoint point) {
        center = point;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setZoomGesturesEnabled(boolean enable) {
    }
}
