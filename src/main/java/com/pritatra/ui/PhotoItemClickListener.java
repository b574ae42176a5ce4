/*
 * Handles taps in the publish photo grid. The last cell is the add button, held as the final entry
 * of photoEntities.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pritatra.R;
import com.pritatra.widget.ChoiceDialog;

import java.io.Serializable;
import java.util.Arrays;

/** The last grid cell adds a photo (camera or album); any other photo opens the viewer there. */
public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final PublishRentalActivity activity;

	public PhotoItemClickListener(PublishRentalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With two photos and the add cell, the size is 3, so position 2 opens the camera-or-album
		// chooser.
		if (position == activity.photoEntities.size() - 1) {
			ChoiceDialog dialog = new ChoiceDialog(activity, null, R.style.choice_dialog_2,
					Arrays.asList(activity.getString(R.string.takephoto), activity.getString(R.string.choice_from_ablum)));
			// The activity itself receives which of the two options was picked.
			dialog.setOnChoiceListener(activity);
			dialog.show();
		} else {
			// position is also the index into the list passed to the viewer, and that list
			// includes the add cell's entry.
			activity.startActivity(new Intent(activity, PictureShowActivity.class).putExtra("ID", position)
					.putExtra("list", (Serializable) activity.photoEntities));
		}
	}
}
