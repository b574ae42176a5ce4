package com.pritatra.adapter;

import android.content.Context;

import java.util.List;

/** The visitor registrations (maps): visitor, community, number of people and date. */
public class VisitorOrderAdapter extends ListRowAdapter {
	public VisitorOrderAdapter(Context context, List items) {
		super(context, items, null);
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] { str(item, "VisitName"), str(item, "ProjectName"), str(item, "VisitorNum"), str(item, "CreateDate") };
	}

	@Override
	protected String picture(Object item) {
		return str(item, "Pic");
	}
}
