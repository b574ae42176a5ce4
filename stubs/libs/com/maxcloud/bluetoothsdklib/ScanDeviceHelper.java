// Stand-in for the maxcloud Bluetooth SDK. There is no Bluetooth here: DEVICES are the doors in range
// (empty unless a test or the start example adds some). A scan reports each of them, then finishes when
// its time is up. Answers come on the main looper.
package com.maxcloud.bluetoothsdklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceHelper extends BaseScanHelper {
    public static final List<BleDevice> DEVICES = new ArrayList<>();

    public ScanDeviceHelper(Context context) {
    }

    public void startLeScan(final OnBluetoothScanCallback callback, int timeoutMs) {
        Handler main = new Handler(Looper.getMainLooper());
        for (final BleDevice d : new ArrayList<>(DEVICES)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanDevice(d);
                }
            });
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinish();
            }
        }, timeoutMs);
    }
}
