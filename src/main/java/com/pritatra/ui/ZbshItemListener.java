package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A kind of nearby shop: lists the shops of that kind. */
public class ZbshItemListener implements AdapterView.OnItemClickListener {
	private final ZBSHActivity activity;

	public ZbshItemListener(ZBSHActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, ZBSHShoppingActivity.class).putExtra("position", position));
	}
}
