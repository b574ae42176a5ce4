package com.pritatra.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The bottom bar: dials the steward (the user places the call). */
public class PropertyBottomClickListener implements View.OnClickListener {
	private final MyPropertyFm fragment;

	public PropertyBottomClickListener(MyPropertyFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.telNo.length() > 0) {
			fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.telNo)));
		}
	}
}
