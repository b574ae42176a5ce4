// Stand-in for the Baidu map SDK v2: something drawn on a MapView.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
