package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.AppealReultEntity;

import java.util.List;

/** How an appeal was handled: result, date and the score given. */
public class AppealResultAdapter extends ListRowAdapter {
	public AppealResultAdapter(Context context, List results) {
		super(context, results, null);
	}

	@Override
	protected String[] texts(Object item) {
		AppealReultEntity r = (AppealReultEntity) item;
		return new String[] { r.getHandleResult(), r.getEndDate() + "  " + r.getCommentScore() };
	}
}
