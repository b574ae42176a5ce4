/*
 * Shows each ConvenienceStoreEntity with its picture from getPic and a column holding its name in
 * bold, its address and its praise count. No header row is added.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.ConvenienceStoreEntity;

import java.util.List;

/** The stores of a convenience category: picture, name, address and praises. */
public class ConvenienceStoreAdapter extends ListRowAdapter {
	public ConvenienceStoreAdapter(Context context, List stores) {
		super(context, stores, null);
	}

	@Override
	protected String[] texts(Object item) {
		ConvenienceStoreEntity s = (ConvenienceStoreEntity) item;
		return new String[] { s.getStoreName(), s.getStoreAddress(), s.getPraiseNum() };
	}

	@Override
	protected String picture(Object item) {
		return ((ConvenienceStoreEntity) item).getPic();
	}
}
