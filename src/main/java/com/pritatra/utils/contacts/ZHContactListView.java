package com.pritatra.utils.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of the phone's contacts (fast scroll by letter when enabled). */
public class ZHContactListView extends ListView {
	public ZHContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
