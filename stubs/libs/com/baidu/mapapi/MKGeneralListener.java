// Stand-in for the Baidu map SDK v2: answers to BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
