package com.welvorix.dpsiplib.receiver;

import android.content.Intent;

/**
 * Gets every intent a SipEventReceiver receives.
 */
public interface SipEventHandler {
    void onReceive(Intent intent);
}
