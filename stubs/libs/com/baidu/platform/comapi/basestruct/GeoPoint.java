// Stand-in for the Baidu map SDK v2: a point in micro-degrees.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

    public GeoPoint(int latitudeE6, int longitudeE6) {
    }
}
