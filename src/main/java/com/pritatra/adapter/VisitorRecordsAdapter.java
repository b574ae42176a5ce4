package com.pritatra.adapter;

import android.content.Context;

import java.util.List;

/** The visitor records (maps): visitor, phone, car and date of the visit. */
public class VisitorRecordsAdapter extends ListRowAdapter {
	public VisitorRecordsAdapter(Context context, List items) {
		super(context, items, null);
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] { str(item, "VisitorName"), str(item, "VisitorTel"), str(item, "CarNO"), str(item, "VisitDate") };
	}

	@Override
	protected String picture(Object item) {
		return str(item, "Pic");
	}
}
