/*
 * Pages the news list by setting the activity's pageNum before each requestPage call.
 */
package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the news from the first page; pulling up loads the next page. */
public class InfoListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final CommunityInfoListActivity activity;

	public InfoListRefreshListener(CommunityInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the list and notifying the adapter first keeps stale rows off screen while page
		// 0 loads. The adapter may still be null before the first load.
		activity.items.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.requestPage(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum++;
		activity.requestPage(false);
	}
}
