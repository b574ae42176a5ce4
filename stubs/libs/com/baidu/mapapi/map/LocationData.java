// Stand-in for the Baidu map SDK v2: a located position.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
}
