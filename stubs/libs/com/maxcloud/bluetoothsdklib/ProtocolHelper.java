// Stand-in for the maxcloud Bluetooth SDK. A door in ScanDeviceHelper.DEVICES opens with its own key
// (onSuccess), another key gives onFailed(ERROR_KEY); a door no longer in range gives onFailed(ERROR_FAR).
// Answers come on the main looper.
package com.maxcloud.bluetoothsdklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ProtocolHelper {
    public static final int ERROR_KEY = 10009;
    public static final int ERROR_FAR = 10027;
    private static ProtocolHelper instance;

    public static synchronized ProtocolHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProtocolHelper();
        }
        return instance;
    }

    public String getSDKVersion() {
        return "1.0-standin";
    }

    public boolean compareKeyID(String keyId, String other) {
        return keyId != null && keyId.equalsIgnoreCase(other);
    }

    public void openDoor(ProtocolListener.onOpenDoorListener listener, BleDevice device, String key, int timeoutMs) {
        open(listener, device, key);
    }

    public void openDoor(ProtocolListener.onOpenDoorListener listener, BleDevice device, String openData,
                         String random, String key, int timeoutMs) {
        open(listener, device, key);
    }

    private void open(final ProtocolListener.onOpenDoorListener listener, final BleDevice device, final String key) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ScanDeviceHelper.DEVICES.contains(device)) {
                    listener.onFailed(ERROR_FAR);
                } else if (device.key != null && device.key.equals(key)) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(ERROR_KEY);
                }
            }
        });
    }

    public void close() {
    }
}
