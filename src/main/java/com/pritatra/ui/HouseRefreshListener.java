package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the completed houses from the first page; pulling up loads the next page. */
public class HouseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final FmComplete fragment;

	public HouseRefreshListener(FmComplete fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.houseList.clear();
		if (fragment.houseAdapter != null) fragment.houseAdapter.notifyDataSetChanged();
		fragment.pageNum = 0;
		fragment.requestHouses();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageNum++;
		fragment.requestHouses();
	}
}
