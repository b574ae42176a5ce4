// Stand-in for the lope smartlife BLE SDK (door locks and lift call boxes). There is no Bluetooth here:
// LOCKS and LIFTS are the devices in range (empty unless a test or the start example adds some). A scan
// reports LOCKS when it ends (or onScanFail(3) when there are none); a lock in range opens with its own key,
// else onOpenFailed(2); an out-of-range lock gives onOpenFailed(5); a lift in LIFTS lights its floor, any
// other gives onLightLiftFail(3). Answers come on the main looper. init starts the SDK: it is ready on a device
// with Bluetooth.
package com.lope.smartlife.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lope.smartlife.frame.model.Lock;

import java.util.ArrayList;
import java.util.List;

public class LopeAPI {
    public static final List<Lock> LOCKS = new ArrayList<>();
    public static final List<String> LIFTS = new ArrayList<>();
    private static final LopeAPI instance = new LopeAPI();
    private ILopeStateListener listener;

    public static LopeAPI get() {
        return instance;
    }

    public boolean init(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void setListener(ILopeStateListener listener) {
        this.listener = listener;
    }

    public void startScan(int timeoutMs, boolean b) {
        final ILopeStateListener l = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LOCKS.isEmpty()) {
                    l.onScanFail(3);
                } else {
                    l.onScanDetectedTogether(new ArrayList<>(LOCKS));
                }
            }
        }, timeoutMs);
    }

    public void openLock(final String mac, final String key, int version) {
        final ILopeStateListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Lock lock = null;
                for (Lock k : LOCKS) {
                    if (k.getMac().equalsIgnoreCase(mac)) {
                        lock = k;
                    }
                }
                if (lock == null) {
                    l.onOpenFailed(5);
                    return;
                }
                l.onConnected();
                if (lock.opensWith(key)) {
                    l.onOpenSuccess();
                } else {
                    l.onOpenFailed(2);
                }
                l.onDisconnected();
            }
        });
    }

    public void lightLift(final String mac, final int no, final ILightLiftListener l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean known = false;
                for (String m : LIFTS) {
                    known |= m.equalsIgnoreCase(mac);
                }
                if (no < 0) {
                    l.onLightLiftFail(4);
                } else if (known) {
                    l.onLightLiftSuccess();
                } else {
                    l.onLightLiftFail(3);
                }
            }
        });
    }
}
