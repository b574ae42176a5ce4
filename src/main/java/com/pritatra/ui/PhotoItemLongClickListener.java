package com.pritatra.ui;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a photo (not the add cell at the end) offers to remove it. */
public class PhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final PublishRentalActivity activity;

	public PhotoItemLongClickListener(PublishRentalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.photoEntities.size() - 1) {
			activity.showRemovePhotoDialog(position);
		}
		return true;
	}
}
