/*
 * Starts UDPService when the device finishes booting, but only if the boot_start preference is
 * true.
 */
package com.lansato.sip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootStart
        extends BroadcastReceiver {
	public static final String BOOTSTART = "bootStart";

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference defaults to false, so nothing starts at boot until it is set.
		boolean isBootStart =sharedPreferences.getBoolean("boot_start",false);

		if (isBootStart && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, UDPService.class));
		}
	}

}
