package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the visitor registrations from the first page; pulling up loads the next page. */
public class OrderRefreshListener3 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final VisitorOrderActivity activity;

	public OrderRefreshListener3(VisitorOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.orders.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.loadPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum++;
		activity.loadPage();
	}
}
