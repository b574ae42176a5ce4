/*
 * Shows each bill map as its kind and amount in 元, then its date and address, with the picture at
 * its pic key.
 */
package com.pritatra.adapter;

import android.content.Context;

import java.util.List;

/** The user's bills (maps): kind, amount, date and address. */
public class OrderAdapter extends ListRowAdapter {
	public OrderAdapter(Context context, List orders) {
		super(context, orders, null);
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] { str(item, "chargetype") + "  " + str(item, "chargemny") + "元", str(item, "chargedate"),
				str(item, "address") };
	}

	@Override
	protected String picture(Object item) {
		// str turns a missing pic into "", and an empty URL leaves the row without a picture.
		return str(item, "pic");
	}
}
