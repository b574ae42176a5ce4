package com.pritatra.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "refresh" (community or city changed): reloads the completed houses from the first page. */
public class RefreshBroadcastReceiver extends BroadcastReceiver {
	private final FmComplete fragment;

	public RefreshBroadcastReceiver(FmComplete fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.houseList.clear();
		if (fragment.houseAdapter != null) {
			fragment.houseAdapter.notifyDataSetChanged();
		}
		fragment.pageNum = 0;
		fragment.requestHouses();
	}
}
