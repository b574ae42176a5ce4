// Stand-in for the maxcloud Bluetooth SDK: scan callbacks.
package com.maxcloud.bluetoothsdklib;

public abstract class BaseScanHelper {
    public interface OnBluetoothScanCallback {
        void onScanDevice(BleDevice device);

        void onScanFinish();

        void onScanFailed(int errorCode);
    }
}
