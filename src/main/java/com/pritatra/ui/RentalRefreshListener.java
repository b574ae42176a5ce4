package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the user's rental postings from the first page; pulling up loads the next page. */
public class RentalRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final MyRentalActivity activity;

	public RentalRefreshListener(MyRentalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.entities.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.requestRentalList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum++;
		activity.requestRentalList();
	}
}
