/*
 * Shows each news map as its InfoTtitle in bold over its PublishDate.
 */
package com.pritatra.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The news of one kind (maps with InfoTtitle and PublishDate). */
public class CommunityInfoListAdapter extends ListRowAdapter {
	public CommunityInfoListAdapter(List items, Context context) {
		super(context, items, null);
	}

	@Override
	protected String[] texts(Object item) {
		Map info = (Map) item;
		return new String[] { text(info.get("InfoTtitle")), text(info.get("PublishDate")) };
	}

	/**
	 * A missing key yields an empty string rather than the text "null".
	 */
	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
