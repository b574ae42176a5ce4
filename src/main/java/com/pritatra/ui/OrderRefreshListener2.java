/*
 * Pages the order list by setting the activity's pageNum before each requestOrderList call.
 */
package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the orders from the first page; pulling up loads the next page. */
public class OrderRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final MyOrderActivity activity;

	public OrderRefreshListener2(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Before the first load, orderList and adapter may both still be null, so each is checked
		// before page 0 is requested.
		if (activity.orderList != null) activity.orderList.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.requestOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No last page is checked here; each pull up asks for one page more than before.
		activity.pageNum++;
		activity.requestOrderList();
	}
}
