package com.pritatra.ui;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

import com.pritatra.R;

/** Tells the user when the map cannot be used: no network, or its key refused. */
public class BMapInitListener implements MKGeneralListener {
	private final NewMapActivity activity;

	public BMapInitListener(NewMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetNetworkState(int error) {
		Toast.makeText(activity, R.string.please_open_net, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetPermissionState(int error) {
		if (error != 0) {
			Toast.makeText(activity, R.string.old_map_key_refused, Toast.LENGTH_SHORT).show();
		}
	}
}
