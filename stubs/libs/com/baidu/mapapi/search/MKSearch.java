// Stand-in for the Baidu map SDK v2. Without a licensed key the search service refuses every search:
// the listener gets onGetPoiResult(null, TYPE_POI_LIST, MKEvent.ERROR_PERMISSION_DENIED).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKEvent;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
    public static final int TYPE_POI_LIST = 11;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        final MKSearchListener l = listener;
        if (l == null) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetPoiResult(null, TYPE_POI_LIST, MKEvent.ERROR_PERMISSION_DENIED);
            }
        });
        return 0;
    }

    public void destory() {
        listener = null;
    }
}
