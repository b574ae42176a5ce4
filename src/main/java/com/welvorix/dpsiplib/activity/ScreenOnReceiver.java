/*
 * Finishes the OnePiexlActivity it was built for whenever it receives a broadcast, logging under
 * that activity's tag; the activity registers it for ACTION_SCREEN_ON only.
 */
package com.welvorix.dpsiplib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenOnReceiver extends BroadcastReceiver {

    private OnePiexlActivity activity = null;

    ScreenOnReceiver(OnePiexlActivity o) {
        super();
        this.activity = o;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i(activity.TAG, "receive ACTION_SCREEN_ON, activity finish.");
        activity.finish();
    }
}
