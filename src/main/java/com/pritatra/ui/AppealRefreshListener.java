package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the appeals from the first page; pulling up loads the next page. */
public class AppealRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final MyAppeaAcceptedFragment fragment;

	public AppealRefreshListener(MyAppeaAcceptedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageNum = 0;
		fragment.loadAppeals();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.pageNum++;
		fragment.loadAppeals();
	}
}
