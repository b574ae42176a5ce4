// Stand-in for the lope smartlife BLE SDK: scan, connection and open callbacks of LopeAPI.
package com.lope.smartlife.sdk;

import com.lope.smartlife.frame.model.Lock;

import java.util.List;

public interface ILopeStateListener {
    void onConnected();

    void onOpenSuccess();

    void onOpenFailed(int errorCode);

    void onDisconnected();

    void onScanDetectedTogether(List<Lock> locks);

    void onScanFail(int errorCode);
}
