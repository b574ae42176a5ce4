package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the rentals from the first page; pulling up loads the next page. */
public class RefreshHandler implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final FmRental fragment;

	public RefreshHandler(FmRental fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.rentalList.clear();
		if (fragment.rentalAdapter != null) fragment.rentalAdapter.notifyDataSetChanged();
		fragment.pageNum = 0;
		fragment.queryRentals();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageNum++;
		fragment.queryRentals();
	}
}
