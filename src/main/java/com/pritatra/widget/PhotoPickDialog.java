/*
 * Shows a two-row system picker and passes the tapped row's index to the listener: 0 to take a
 * photo, 1 to choose from the album. Backing out calls the cancel listener instead.
 */
package com.pritatra.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pritatra.R;

/** Offers taking a photo (0) or choosing one from the album (1). */
public class PhotoPickDialog {
	public static void show(Activity activity, final ChoiceListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		new AlertDialog.Builder(activity)
				.setItems(new String[] { activity.getString(R.string.takephoto),
						activity.getString(R.string.choice_from_ablum) }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The listener must not be null. which is the row index.
								listener.onChoice(which);
							}
						})
				.setOnCancelListener(cancelListener).show();
	}
}
