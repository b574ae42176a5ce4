// Stand-in for the maxcloud Bluetooth SDK: door open callbacks.
package com.maxcloud.bluetoothsdklib;

public interface ProtocolListener {
    interface onOpenDoorListener {
        void onSuccess();

        void onFailed(int errorCode);

        void onInfoCallback(String msg);
    }
}
