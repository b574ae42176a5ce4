/*
 * Builds the search popup in code: a white row with a text field that takes the free width and a
 * search button, stored on ZcglActivity and shown below the tapped view. Searching dismisses the
 * activity's static dialog and reloads the assets from page 0 with the trimmed text.
 */
package com.pritatra.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pritatra.R;

/** The search bar: a popup with a name field; searching reloads the assets matching the name. */
public class ZcglSearchClickListener implements View.OnClickListener {
	private final ZcglActivity activity;

	public ZcglSearchClickListener(ZcglActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setBackgroundColor(0xFFFFFFFF);
		// Each open creates a new field, and later refresh pulls read their search text from this
		// latest one.
		activity.searchInput = new EditText(activity);
		layout.addView(activity.searchInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button search = new Button(activity);
		search.setText(R.string.old_search);
		layout.addView(search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				ZcglActivity.dialog.dismiss();
				activity.items.clear();
				activity.pageNum = 0;
				activity.requestAssets(activity.searchInput.getText().toString().trim());
			}
		});
		activity.popupView = layout;
		activity.showPopup(layout, v.getBottom());
	}
}
