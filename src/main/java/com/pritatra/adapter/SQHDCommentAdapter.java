package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.SQHDXQListItemEntity;

import java.util.List;

/** The comments on a community activity: who, when and what, with the writer's picture. */
public class SQHDCommentAdapter extends ListRowAdapter {
	public SQHDCommentAdapter(Context context, List comments) {
		super(context, comments, null);
	}

	@Override
	protected String[] texts(Object item) {
		SQHDXQListItemEntity c = (SQHDXQListItemEntity) item;
		return new String[] { c.getUserName() + "  " + c.getCommentDate(), c.getCommentContext() };
	}

	@Override
	protected String picture(Object item) {
		return ((SQHDXQListItemEntity) item).getUserIcon();
	}
}
