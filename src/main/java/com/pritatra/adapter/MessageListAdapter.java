package com.pritatra.adapter;

import android.content.Context;

import java.util.List;

/** The user's messages (maps): title and date; unread ones (ReadFlag not "1") are marked. */
public class MessageListAdapter extends ListRowAdapter {
	public MessageListAdapter(List items, Context context) {
		super(context, items, null);
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] { ("1".equals(str(item, "ReadFlag")) ? "" : "● ") + str(item, "MessageTitle"), str(item, "MessageDate") };
	}
}
