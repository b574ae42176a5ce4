// Stand-in for the Baidu map SDK v2: error codes.
package com.baidu.mapapi.map;

public class MKEvent {
    public static final int ERROR_PERMISSION_DENIED = 300;
}
