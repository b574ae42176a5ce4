/*
 * Opens a tapped message in MyMessageDetailActivity and waits for its result.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A message (positions count the list's header row): opens it; it is marked read on return. */
public class MessageListItemClickListener implements AdapterView.OnItemClickListener {
	private final MyMessageListActivity activity;

	public MessageListItemClickListener(MyMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and positions past the list are ignored, so row 1 maps to
		// messageList[0].
		if (position < 1 || position > activity.messageList.size()) {
			return;
		}
		Map message = (Map) activity.messageList.get(position - 1);
		// The id is stored before starting, because the activity needs it later when the result
		// comes back.
		activity.selectedMessageId = (String) message.get("MessageId");
		activity.startActivityForResult(new Intent(activity, MyMessageDetailActivity.class)
				.putExtra("MessageId", activity.selectedMessageId), 0);
	}
}
