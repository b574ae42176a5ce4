package com.pritatra.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "refresh" (community or city changed): reloads the rentals from the first page and the communities. */
public class RefreshReceiver extends BroadcastReceiver {
	private final FmRental fragment;

	public RefreshReceiver(FmRental fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.rentalList.clear();
		if (fragment.rentalAdapter != null) {
			fragment.rentalAdapter.notifyDataSetChanged();
		}
		fragment.pageNum = 0;
		fragment.queryRentals();
		fragment.loadProjects();
	}
}
