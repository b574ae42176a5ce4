// Stand-in for the Baidu map SDK v2: an overlay showing the places a search found.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay extends ItemizedOverlay<OverlayItem> {
    private final ArrayList<MKPoiInfo> pois = new ArrayList<>();

    public PoiOverlay(Activity activity, MapView mapView) {
        super(null, mapView);
    }

    public void setData(ArrayList<MKPoiInfo> data) {
        pois.clear();
        removeAll();
        pois.addAll(data);
        for (MKPoiInfo poi : data) {
            addItem(new OverlayItem(poi.pt, poi.name, poi.address));
        }
    }

    public MKPoiInfo getPoi(int index) {
        return pois.get(index);
    }
}
