/*
 * Keeps the SIP service and logging active around screen, power and alarm events through one
 * receiver registered at runtime. register creates that receiver once, with a filter for two alarm
 * actions plus screen on and off. It checks whether OnePiexlActivity is declared, stores the sound
 * resource id, and saves "enable_static_broadcast" as the inverse of useMedia. scheduleAlarm sets
 * a one-shot wakeup alarm one minute ahead, and onReceive sets the next one on each alarm action,
 * forming a repeating chain. Screen off launches the one-pixel activity and starts the sound;
 * screen on stops the sound. The user-present, battery and power cases are not in that filter.
 */
package com.welvorix.dpsiplib.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.welvorix.dpsiplib.CoreService;
import com.welvorix.dpsiplib.activity.OnePiexlActivity;
import com.welvorix.dpsiplib.log.LogClient;
import com.welvorix.dpsiplib.log.upload.LogUploadThread;
import com.welvorix.dpsiplib.utils.MediaPlayerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemEventReceiver extends BroadcastReceiver {

	private static final String TAG = SystemEventReceiver.class.getSimpleName();

	/**
	 * Static so register runs its setup once; later calls only rewrite the preference and leave
	 * bgmID and the manifest check unchanged.
	 */
	private static SystemEventReceiver instance = null;

	private boolean onePixelActivityFound = false;

	/**
	 * 0 means no sound, and both screen branches skip MediaPlayerUtil.
	 */
	private int bgmID = 0;

	public SystemEventReceiver() {
		super();
	}

	public static void unregister(final Context context) {
		if (instance != null) {
			Context c = context.getApplicationContext();
			c.unregisterReceiver(instance);
			instance = null;
		}
		// Always set to false here, so a later ACTION_USER_PRESENT no longer starts CoreService.
		savePreference(context.getApplicationContext(),
				"enable_static_broadcast", false);
	}

	public static void register(final Context context, int bgm, boolean useMedia) {
		if (instance == null) {
			instance = new SystemEventReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_timeTick");
			filter.addAction("action_idle");

			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);

			Context applicationContext = context.getApplicationContext();
			applicationContext.registerReceiver(instance, filter);
			// Computed once at registration and reused on every screen-off event.
			instance.onePixelActivityFound = checkOnePiexlActivityInManifest(applicationContext);
			instance.bgmID = bgm;
		}
		savePreference(context.getApplicationContext(),
				"enable_static_broadcast", !useMedia);
	}

	private static boolean checkOnePiexlActivityInManifest(
			final Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(context, OnePiexlActivity.class);
		intent.setPackage(context.getPackageName());
		// The intent names the component explicitly, so the list is non-empty only when the
		// activity is declared in this package's manifest.
		List<ResolveInfo> ril = pm.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		Log.i(TAG, "checkOnePiexlActivityInManifest ResolveInfo " + ril.size());
		return ril.size() > 0;
	}

	private static void savePreference(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		// commit writes synchronously, so onReceive sees the value as soon as this returns.
		sp.edit().putBoolean(key, value).commit();
	}

	@SuppressLint("NewApi")
	public static void scheduleAlarm(final Context context) {
		Context appliCon = context.getApplicationContext();
		AlarmManager am = (AlarmManager) appliCon
				.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			long nextAlarmTime = System.currentTimeMillis() + 60 * 1000;
			Intent onTime = new Intent("action_idle");
			// FLAG_CANCEL_CURRENT drops any earlier pending intent with the same code and action
			// before this one is made.
			PendingIntent pi = PendingIntent.getBroadcast(appliCon, 0x111,
					onTime, PendingIntent.FLAG_CANCEL_CURRENT);

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
			String str = sdf.format(new Date(nextAlarmTime));
			Log.i(TAG, "next broadcast idle " + str);
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmTime, pi);
		} else {

			Intent onTime = new Intent("action_timeTick");
			PendingIntent pi = PendingIntent.getBroadcast(appliCon, 0x110,
					onTime, PendingIntent.FLAG_CANCEL_CURRENT);
			long nextAlarmTime = System.currentTimeMillis() + 60 * 1000;
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
			String str = sdf.format(new Date(nextAlarmTime));
			Log.i(TAG, "next broadcast " + str);
			// setExact exists from KITKAT, where plain set may be delivered late; older levels use
			// set.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				am.setExact(AlarmManager.RTC_WAKEUP, nextAlarmTime, pi);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pi);
			}
		}
	}

	/**
	 * Clears both request codes whatever the API level, so alarms set under either branch are
	 * removed.
	 */
	public static void cancelAlarm(final Context context) {
		Context appliCon = context.getApplicationContext();
		// cancel timeTick.
		AlarmManager am = (AlarmManager) appliCon
				.getSystemService(Context.ALARM_SERVICE);
		Intent onTime = new Intent("action_timeTick");
		PendingIntent pi = PendingIntent.getBroadcast(appliCon, 0x110, onTime,
				PendingIntent.FLAG_CANCEL_CURRENT);
		if (pi != null)
			am.cancel(pi);
		// cancel idle.
		pi = PendingIntent.getBroadcast(appliCon, 0x111, new Intent("action_idle"),
				PendingIntent.FLAG_CANCEL_CURRENT);
		if (pi != null)
			am.cancel(pi);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		Log.i(TAG, "receive broadcast " + action);
		// getInstance initializes LogClient when needed, so lc is non-null in every branch.
		LogClient lc = LogClient.getInstance(context);

		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// True only after register was called with useMedia false; it then asks CoreService to
			// check it is alive.
			if (context
					.getSharedPreferences("user",
							Context.MODE_PRIVATE)
					.getBoolean("enable_static_broadcast", false)) {
				Intent coreService = new Intent(context, CoreService.class);
				coreService.putExtra(CoreService.CHECK_ALIVE, true);
				context.startService(coreService);
				lc.recordLog(
						TAG,
						"Broadcast receive ACTION_USER_PRESENT");
			}
		}

		else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// A missing extra gives -1, which matches no status or plug type, so all three flags
			// log false.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
			// 连接充电设备
			final int chargePlug = intent.getIntExtra(
					BatteryManager.EXTRA_PLUGGED, -1);
			final boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
			final boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
			lc.recordLog(
					TAG,
					String.format(
							"Broadcast receive ACTION_BATTERY_CHANGED"
									+ ", isCharging %b, usbCharge %b, "
									+ "acCharge %b",
							isCharging, usbCharge, acCharge));
		}

		else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
			lc.recordLog(TAG, "Broadcast receive ACTION_POWER_CONNECTED");
		}

		else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
			lc.recordLog(TAG, "Broadcast receive ACTION_POWER_DISCONNECTED");
		}

		else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
			lc.recordLog(TAG, "Broadcast receive ACTION_BATTERY_LOW");
		}

		else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
			lc.recordLog(TAG, "Broadcast receive ACTION_BATTERY_OKAY");
		}

		else if ("action_timeTick".equals(action)) {
			// schedule next alarm
			cancelAlarm(context);
			scheduleAlarm(context);

			lc.recordLog(TAG, "Record time tick every two minutes.");
			// canRecordLog is true when the useful life is above 0, so uploads stop when logging
			// is off.
			if (lc.canRecordLog()) {
				new LogUploadThread().start();
			}

		} else if ("action_idle".equals(action)) {
			lc.recordLog(TAG, "Record IDLE timmer count every two minutes.");
			// schedule next alarm
			cancelAlarm(context);
			scheduleAlarm(context);
			if (lc.canRecordLog()) {
				new LogUploadThread().start();
			}
		}

		else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			if (bgmID > 0) {
				MediaPlayerUtil.stop();
			}
		}

		else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			if (onePixelActivityFound) {
				// NEW_TASK is required to start an activity from a receiver context;
				// EXCLUDE_FROM_RECENTS keeps the small window out of the recents list.
				Intent i = new Intent(context, OnePiexlActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(i);
			}

			// Sound plays only when a nonzero resource id was passed to register.
			if (bgmID > 0) {
				MediaPlayerUtil.play(context, bgmID, true);
			}
		}
	}

}
