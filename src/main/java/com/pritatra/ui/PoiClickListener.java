package com.pritatra.ui;

import android.view.View;

/** A category of nearby places: selects it and searches for it. */
public class PoiClickListener implements View.OnClickListener {
	private final NewMapActivity activity;

	public PoiClickListener(NewMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectPoi(v);
	}
}
