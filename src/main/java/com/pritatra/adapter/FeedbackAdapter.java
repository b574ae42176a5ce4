package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.model.FeedbackEntity;

import java.util.List;

/** The feedback on an appeal: who wrote what and when. */
public class FeedbackAdapter extends ListRowAdapter {
	public FeedbackAdapter(Context context, List feedbacks) {
		super(context, feedbacks, null);
	}

	@Override
	protected String[] texts(Object item) {
		FeedbackEntity f = (FeedbackEntity) item;
		return new String[] { f.getUserName() + "  " + f.getDate(), f.getContext() };
	}
}
