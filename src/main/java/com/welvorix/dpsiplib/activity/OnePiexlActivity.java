/*
 * Shows a 100 by 100 window pinned to the top-left corner while the screen is off and closes it
 * once the screen comes on. During creation it checks the power state. If the screen is already
 * on, the activity finishes at once. Otherwise it registers a ScreenOnReceiver, which finishes the
 * activity when ACTION_SCREEN_ON arrives. onDestroy unregisters that receiver if one was created.
 */
package com.welvorix.dpsiplib.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class OnePiexlActivity extends Activity {
    final String TAG = OnePiexlActivity.class.getSimpleName();

    private BroadcastReceiver mScreenOnReceiver = null;

    @SuppressWarnings("deprecation")
    private boolean isScreenOn() {
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean screenOn;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = power.isScreenOn();
        } else {
            screenOn = power.isInteractive();
        }

        if (screenOn) {
            Log.i(TAG, "screen on now, activity finish.");
            finish();
        }

        return screenOn;

    }

    private void registBroadcast() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // The receiver keeps a reference to this activity so it can call finish on it.
        mScreenOnReceiver = new ScreenOnReceiver(OnePiexlActivity.this);
        registerReceiver(mScreenOnReceiver, filter);
    }

    private void unregistBroadcast() {
        // The field stays null when onCreate found the screen already on. Skipping it avoids
        // unregisterReceiver throwing for a receiver that was never registered.
        if (mScreenOnReceiver != null) {
            unregisterReceiver(mScreenOnReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Put the window on the top left corner of the screen
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        // Keep the size to minimum
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = 0;
        attr.y = 0;
        attr.height = 100;
        attr.width = 100;
        window.setAttributes(attr);
        Log.i(TAG, "OnePiexlActivity onCreate.");
        // isScreenOn may already have called finish, so the receiver is registered only when it
        // did not.
        if (!isScreenOn()) {
            registBroadcast();
        }
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }
}
