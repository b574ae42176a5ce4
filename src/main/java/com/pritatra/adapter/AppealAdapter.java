package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.AppealEntity;

import java.util.List;

/** The user's appeals: text, date and state, with the appeal kind's picture. */
public class AppealAdapter extends ListRowAdapter {
	public AppealAdapter(Context context, List appeals) {
		super(context, appeals, null);
	}

	@Override
	protected String[] texts(Object item) {
		AppealEntity a = (AppealEntity) item;
		return new String[] { a.getAppealContext(), a.getCreateDate() + "  " + a.getAppealStatus() };
	}

	@Override
	protected String picture(Object item) {
		return ((AppealEntity) item).getAppealTypePic();
	}
}
