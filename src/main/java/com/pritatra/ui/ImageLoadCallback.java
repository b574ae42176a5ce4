/*
 * Puts the loaded user photo into the activity's photo view.
 */
package com.pritatra.ui;

import android.graphics.Bitmap;

import com.pritatra.image.ImageLoader;

/** The user's photo arrived: shown in its view. */
public class ImageLoadCallback implements ImageLoader.LoadResultListener {
	private final UserInfomationActivity activity;

	public ImageLoadCallback(UserInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bitmap bitmap) {
		activity.photo.setImageBitmap(bitmap);
	}

	/**
	 * A failed load does nothing, so the view keeps whatever image it had.
	 */
	@Override
	public void onError() {
	}
}
