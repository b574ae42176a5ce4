// Stand-in for the Baidu map SDK v2. The key cannot be checked here, so the licence check always
// refuses it: the listener gets onGetPermissionState(MKEvent.ERROR_PERMISSION_DENIED).
package com.baidu.mapapi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.MKEvent;

public class BMapManager {
    public BMapManager(Application application) {
    }

    public boolean init(String key, final MKGeneralListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPermissionState(MKEvent.ERROR_PERMISSION_DENIED);
            }
        });
        return true;
    }

    public void destroy() {
    }
}
