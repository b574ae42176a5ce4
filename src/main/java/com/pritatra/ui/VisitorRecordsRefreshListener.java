/*
 * Pages VisitorRecordsSearchActivity through its shared records, adapter and pageNum; both
 * directions end in requestVisitorRecords, which reads pageNum.
 */
package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the visitor records; pulling up asks for more. */
public class VisitorRecordsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final VisitorRecordsSearchActivity activity;

	public VisitorRecordsRefreshListener(VisitorRecordsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Emptying the list and notifying before the request makes the reload start from nothing,
		// so the new first page is not added to the old rows.
		activity.records.clear();
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.requestVisitorRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments first, so the request asks for the page after the last one loaded: from page
		// 0, it asks for page 1.
		activity.pageNum++;
		activity.requestVisitorRecords();
	}
}
