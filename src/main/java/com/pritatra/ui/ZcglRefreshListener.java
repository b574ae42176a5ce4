package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the assets from the first page; pulling up loads the next page (of the search, if any). */
public class ZcglRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ZcglActivity activity;

	public ZcglRefreshListener(ZcglActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.items.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.requestAssets(activity.searchInput == null ? null : activity.searchInput.getText().toString());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum++;
		activity.requestAssets(activity.searchInput == null ? null : activity.searchInput.getText().toString());
	}
}
