/*
 * Pages the message list by setting the activity's pageNum before each requestMessageList call.
 */
package com.pritatra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling down reloads the messages from the first page; pulling up loads the next page. */
public class MessageListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final MyMessageListActivity activity;

	public MessageListRefreshListener(MyMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.messageList.clear();
		// Unlike the other lists, the adapter is not checked here, so it must already exist when
		// the user pulls down.
		activity.adapter.notifyDataSetChanged();
		activity.pageNum = 0;
		activity.requestMessageList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum++;
		activity.requestMessageList(false);
	}
}
