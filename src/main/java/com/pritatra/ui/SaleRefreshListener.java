package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the user's sale postings from the first page; pulling up loads the next page. */
public class SaleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final MySaleActivity activity;

	public SaleRefreshListener(MySaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.entities.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.requestSaleList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum++;
		activity.requestSaleList();
	}
}
