/*
 * Shows each advice as its content, its creation date and a reply state.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.ConvenienceAdviceEntity;

import java.util.List;

/** The user's advices: text, date and whether it was answered. */
public class ConvenienceAdviceAdapter extends ListRowAdapter {
	public ConvenienceAdviceAdapter(Context context, List advices) {
		super(context, advices, null);
	}

	@Override
	protected String[] texts(Object item) {
		ConvenienceAdviceEntity a = (ConvenienceAdviceEntity) item;
		// Only an IsReply of exactly "1" shows 已回复 (replied); any other value, null included,
		// shows 未回复.
		return new String[] { a.getAdviceContent(), a.getCreateDate(), "1".equals(a.getIsReply()) ? "已回复" : "未回复" };
	}
}
