/*
 * Shows each MyOrderEntity as its store name in bold, then its order date and item count, beside
 * its picture, with no header row.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.MyOrderEntity;

import java.util.List;

/** The user's store orders: store, date and number of items. */
public class OrderListAdapter extends ListRowAdapter {
	public OrderListAdapter(Context context, List orders) {
		super(context, orders, null);
	}

	@Override
	protected String[] texts(Object item) {
		MyOrderEntity o = (MyOrderEntity) item;
		return new String[] { o.getStoreName(), o.getOrderDate(), o.getNum() };
	}

	@Override
	protected String picture(Object item) {
		return ((MyOrderEntity) item).getPic();
	}
}
