/*
 * Forwards each received intent unchanged to a SipEventHandler. The one-argument constructor
 * builds an IntentFilter with ten preset actions covering network state, calls, service start and
 * stop, door-open results and captures. Callers can add actions with addFilterAction and pass
 * getFilter when registering.
 */
package com.welvorix.dpsiplib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class SipEventReceiver extends BroadcastReceiver {

	private IntentFilter filter = null;

	private SipEventHandler listener;

	/**
	 * Leaves both filter and listener null, so addFilterAction would throw and onReceive ignores
	 * every intent.
	 */
	public SipEventReceiver() {
		super();
	}

	public SipEventReceiver(SipEventHandler listener) {
		this.listener = listener;
		filter = new IntentFilter();
		filter.addAction("com.welvorix.offline.pjsua2.noInternet");
		filter.addAction("com.welvorix.online.pjsua2");
		filter.addAction("com.action.welvorix.newCallin");
		filter.addAction("com.action.welvorix.callEnd");
		filter.addAction("com.action.welvorix.startService");
		filter.addAction("com.action.welvorix.stopService");
		filter.addAction("com.action.welvorix.opendoor.success");
		filter.addAction("com.action.welvorix.opendoor.fail");
		filter.addAction("com.action.welvorix.opendoor.timeout");
		filter.addAction("com.welvorix.receive.capture");
	}

	public final void addFilterAction(String action) {
		filter.addAction(action);
	}

	public final IntentFilter getFilter() {
		return filter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Without a handler, broadcasts are dropped.
		if (listener != null) {
			listener.onReceive(intent);
		}
	}
}
