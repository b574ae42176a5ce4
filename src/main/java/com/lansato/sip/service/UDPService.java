/*
 * Background service that hosts the UDP link and the wrtsip stack. onCreate registers two
 * receivers, starts UdpHelper, opens and starts wrtsip with a timer calling wrtsiprunloop every
 * 200 ms, then runs InitSIP.init off the main thread. When that finishes it broadcasts
 * library.init.ok and starts AutoLogin. onDestroy stops the UDP threads, unregisters both
 * receivers, and closes wrtsip on a separate thread that ends the process.
 */
package com.lansato.sip.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.lansato.sip.AutoLogin;
import com.lansato.sip.InitSIP;
import com.lansato.sip.adapter.item.MyContacts;
import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.network.NetworkBroadcastReceiver;
import com.lansato.sip.network.UdpHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.wrtsip;

public class UDPService extends Service {

	private UdpHelper udpHelper;
	private MyBroadcastReceive myBroadcastReceive;
	private NetworkBroadcastReceiver netWorkReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("wrtszsdk11", "启动服务");
		myBroadcastReceive = new MyBroadcastReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lansato.sip.action.status");
		filter.addAction("com.lansato.sip.action.consent.add");
		filter.addAction("com.lansato.sip.action.reject.add");
		filter.addAction("com.lansato.sip.action.callBegined");
		// Four actions are registered, but only callBegined changes any state in the receiver
		// below.
		registerReceiver(myBroadcastReceive, filter);

		netWorkReceiver = new NetworkBroadcastReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkReceiver, filter2);

		// Application context is passed so the helper's threads do not hold this service instance.
		udpHelper = new UdpHelper(getApplicationContext());
		udpHelper.start();
		wrtsip.testparam("123");
		wrtsip.wrtsipopen(null,null,0);

		PowerManager pw =  (PowerManager) getSystemService(Context.POWER_SERVICE);
		wrtsip.setAndroidPowerManager(pw);

		Timer myTimer = new Timer();
		// The timer's own thread calls wrtsiprunloop from time zero, every 200 ms, concurrently
		// with the rest of onCreate; it is not cancelled in onDestroy.
		myTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				wrtsip.wrtsiprunloop();
			}
		}, 0, 200);
		// Called after the run loop is already scheduled.
		wrtsip.wrtsipstart();
		wrtsip.wrtsipvideowindowid(null);
		wrtsip.wrtsippreviewwindowid(null);
		new InitAsyncTask().execute(null, null);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Adds nothing to the default, which for current targets asks the system to restart the
		// service if it is killed.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(getClass().getName(), "停止");
		// The UDP threads are stopped before the receivers are unregistered.
		udpHelper.stopThread();
		unregisterReceiver(myBroadcastReceive);
		unregisterReceiver(netWorkReceiver);
		stopForeground(true);
		// Close and destroy run on a new thread so onDestroy returns without waiting on the stack.
		new Thread(new Runnable() {
			@Override
			public void run() {
				wrtsip.wrtsipclose();
				wrtsip.wrtsipdestroy();
				// Ends the whole process once the stack is closed, so every thread started by this
				// service stops with it.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).start();
		// Runs on the main thread while the close thread above may already be running.
		AutoLogin.getAutoLogin(getApplicationContext()).stop();
	}

	/**
	 * doInBackground always returns null; onPostExecute runs on the main thread, so AutoLogin only
	 * starts after InitSIP.init has returned.
	 */
	private class InitAsyncTask extends AsyncTask<Object, Object, ArrayList<MyContacts>> {

		@Override
		protected ArrayList<MyContacts> doInBackground(Object... objects) {
			InitSIP.init(getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<MyContacts> o) {
			Log.e("wrtszsdk1", "初始化底层库完成");
			sendBroadcast(new Intent("com.lansato.sip.action.library.init.ok"));
			AutoLogin.getAutoLogin(getApplicationContext()).start();
		}
	}


	private class MyBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.lansato.sip.action.status")) {
				intent.getStringExtra("msg1");
			} else if (action.equals("com.lansato.sip.action.consent.add")) {

			}

			if (action.equals("com.lansato.sip.action.callBegined")) {
				// A missing extra yields 0, which is stored as the call ID like any other value.
				int callID = intent.getIntExtra("msg1", 0);
				CloudConfig.getCloudConfig().putInt(getApplicationContext(), "CallID", callID);
			}
		}
	}
}
