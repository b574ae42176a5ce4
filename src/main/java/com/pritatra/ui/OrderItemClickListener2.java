/*
 * Opens a tapped visitor registration in AddVisitorActivity to show its pass.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A visitor registration (positions count the list's header row): shows its pass. */
public class OrderItemClickListener2 implements AdapterView.OnItemClickListener {
	private final VisitorOrderActivity activity;

	public OrderItemClickListener2(VisitorOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and positions past the list are ignored, so row 1 maps to
		// orders[0].
		if (position < 1 || position > activity.orders.size()) {
			return;
		}
		Map order = (Map) activity.orders.get(position - 1);
		// openType 1 together with RegisterId marks an existing registration.
		activity.startActivity(new Intent(activity, AddVisitorActivity.class).putExtra("openType", 1)
				.putExtra("RegisterId", (String) order.get("RegisterId")));
	}
}
