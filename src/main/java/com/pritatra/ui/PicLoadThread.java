package com.pritatra.ui;

import android.app.Activity;
import android.widget.ImageView;

import com.pritatra.image.ImageLoader;

/** Loads one appeal picture (its URL) scaled to the screen width into its view. */
public class PicLoadThread extends Thread {
	private final Activity activity;
	private final ImageView view;
	private final String url;
	private final int width;

	public PicLoadThread(Activity activity, ImageView view, String url, int width) {
		this.activity = activity;
		this.view = view;
		this.url = url;
		this.width = width;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ImageLoader(activity).displayImage(url, view, width);
			}
		});
	}
}
