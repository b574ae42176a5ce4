/*
 * Background service that polls for push messages on a timer and listens for the broadcast sent
 * after new messages are stored. Each start command cancels any earlier timer and schedules
 * updateMessageTask to run at once and then every update_message_time milliseconds, 10000 by
 * default. onDestroy cancels the timer and unregisters the receiver.
 */
package com.lansato.sip.xml.push;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Timer;

import org.linphone.mediastream.Log;

public class XmlService extends Service {
	private MyBroadcastReceive myBroadcastReceive;
	private Timer timer;
	
	@Override
	public void onCreate() {
		super.onCreate();
		myBroadcastReceive = new MyBroadcastReceive();
		registerReceiver(myBroadcastReceive, new IntentFilter("com.lansato.sip.action.pushMsg"));
		Log.e("", "推送服务onCreate");
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long updateTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("update_message_time", 10000);
		synchronized (this) {
			if (null != timer)
				timer.cancel();
			// Replacing the timer rather than adding a second one keeps a single polling schedule
			// per service, even when the service is started repeatedly.
			timer = new Timer();
			//重复执行间隔时间为updateTime，任务延迟执行，延迟时间为0
			timer.schedule(new updateMessageTask(this), 0, updateTime);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		Log.e("", "推送服务onDestroy");
		timer.cancel();
		unregisterReceiver(myBroadcastReceive);
		super.onDestroy();
	}
	private class MyBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent data) {
			if (data.getAction().equals("com.lansato.sip.action.pushMsg")) {
				showPushNotification();
			}
		}
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is used only in its started form.
		return null;
	}
	
	private void showPushNotification() {}	

}
