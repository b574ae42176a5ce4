/*
 * Wakes the screen at full brightness and disables the keyguard, then undoes both. The static
 * fields make repeated acquire2 calls do nothing until release clears them.
 */
package com.welvorix.dpsiplib.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public final class WakeLockUtil {

	private static PowerManager.WakeLock wakeLock;
	private static KeyguardManager.KeyguardLock keyguardLock;

	public static void acquire2(Context context) {
		// The null check stops a second acquire, which would leave a lock that release never lets
		// go.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
			wakeLock.acquire();
		}

		if (keyguardLock == null) {
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("");
			keyguardLock.disableKeyguard();
		}
	}

	public static void release() {
		// Each lock is cleared after it is undone, so the next acquire2 takes new locks.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}

		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
