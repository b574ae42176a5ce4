/*
 * Pages the shop list in ZBSHShoppingActivity by changing its shared pageNum before each call to
 * requestShops.
 */
package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the shops from the first page; pulling up loads the next page. */
public class ZbshShoppingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ZBSHShoppingActivity activity;

	public ZbshShoppingRefreshListener(ZBSHShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is emptied and the adapter notified before the request, so the reload of page 0
		// starts from no rows.
		activity.shops.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		// Page numbers start at 0 here; pulling up then asks for 1, 2 and so on.
		activity.pageNum = 0;
		activity.requestShops();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum++;
		activity.requestShops();
	}
}
