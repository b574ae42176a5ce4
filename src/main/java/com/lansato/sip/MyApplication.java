/*
 * Keeps app-wide state for other components: it appends the installed version name to the static
 * DEV string once at start and registers a receiver for registration-state broadcasts. That
 * receiver changes registerState only when the broadcast's domain host matches the configured
 * smart-home server. The three miss counters are plain holders with getters and setters.
 */
package com.lansato.sip;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.struct.Struct_reg_state;

public class MyApplication extends Application {

    /**
     * Static and mutable: onCreate appends the version name, so readers see the full value only
     * after onCreate has run.
     */
    public static String DEV = "WRTSIP-W_TALK-W_MSG-@ANDROIDPHONE-RVTA-ALPHA@-";

    private MyBroadcastReceive myBroadcastReceive;
    private int missCallNumber = 0;
    private int missPushNumber = 0;
    private int missAlarmNumber = 0;

    public static final int REGISTER_STATE_FAIL = 0;
    public static final int REGISTER_STATE_OK = 1;
    public static final int REGISTER_STATE_BUSY = 2;
    /**
     * Stays REGISTER_STATE_FAIL until a matching broadcast arrives, and only the receiver below
     * writes it.
     */
    private int registerState = REGISTER_STATE_FAIL;

    @Override
    public void onCreate() {
        super.onCreate();
        PackageManager packageManager = getPackageManager();
        // Fallback used when the package lookup throws NameNotFoundException, which the empty
        // catch swallows.
        String versionName = "V1.00.00";
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        DEV += versionName;
        myBroadcastReceive = new MyBroadcastReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lansato.sip.action.register.state");
        // Registered with an action-only filter, so only the register-state action reaches the
        // receiver; the action check in onReceive matches the same string.
        registerReceiver(myBroadcastReceive, filter);
    }

    public int getMissCallNumber() {
        return missCallNumber;
    }

    public void setMissCallNumber(int missCallNumber) {
        this.missCallNumber = missCallNumber;
    }

    public int getMissPushNumber() {
        return missPushNumber;
    }

    public void setMissPushNumber(int missPushNumber) {
        this.missPushNumber = missPushNumber;
    }

    public int getMissAlarmNumber() {
        return missAlarmNumber;
    }

    public void setMissAlarmNumber(int missAlarmNumber) {
        this.missAlarmNumber = missAlarmNumber;
    }

    public int getRegisterState() {
        return registerState;
    }

    private class MyBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lansato.sip.action.register.state")) {
                Struct_reg_state regState = (Struct_reg_state) intent.getSerializableExtra("data");
                String hostname = CloudConfig.getCloudConfig().getString(getApplicationContext(), "key_smarthome_server");
                Log.e("wrtszsdk", "hostname:" + hostname);
                if (!hostname.isEmpty() && regState.getDomain().split(":")[1].equalsIgnoreCase(hostname)) {
                    // Result codes map as 1 to OK, 0 and 2 to FAIL, and 3 to BUSY; any other code
                    // leaves registerState unchanged.
                    int res = regState.getRes();
                    if (res == 1) {
                        registerState = REGISTER_STATE_OK;

                    } else if (res == 0) {
                        registerState = REGISTER_STATE_FAIL;
                    } else if (res == 2) {
                        registerState = REGISTER_STATE_FAIL;
                    } else if (res == 3) {
                        registerState = REGISTER_STATE_BUSY;

                    }
                }

            }
        }
    }
}
