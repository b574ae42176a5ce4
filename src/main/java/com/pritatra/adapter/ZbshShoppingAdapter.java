/*
 * Maps each ZBSHShoppingEntity to three row texts in the order name, address, telephone.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.ZBSHShoppingEntity;

import java.util.List;

/** Nearby shops: name, address and telephone. */
public class ZbshShoppingAdapter extends ListRowAdapter {
	/**
	 * Takes the list before the context, the reverse of ListRowAdapter's own argument order.
	 */
	public ZbshShoppingAdapter(List shops, Context context) {
		super(context, shops, null);
	}

	@Override
	protected String[] texts(Object item) {
		ZBSHShoppingEntity s = (ZBSHShoppingEntity) item;
		return new String[] { s.getName(), s.getAddress(), s.getTelephone() };
	}
}
