// Stand-in for the Baidu map SDK v2: the places a search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois = new ArrayList<>();

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }
}
