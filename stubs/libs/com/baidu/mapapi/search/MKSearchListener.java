// Stand-in for the Baidu map SDK v2: search results (only the place search is used).
package com.baidu.mapapi.search;

public interface MKSearchListener {
    void onGetPoiResult(MKPoiResult result, int type, int error);
}
