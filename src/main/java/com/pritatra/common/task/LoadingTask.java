package com.pritatra.common.task;

import android.app.Activity;
import android.util.Log;

/**
 * Runs a callback's loading work of the given kind on a background thread, then hands the result
 * back to it on the screen's thread.
 */
public class LoadingTask extends Thread {

	public interface Callback {
		Object load(int kind) throws Exception;

		void onLoaded(int kind, Object result);
	}

	private final Activity activity;
	private final int kind;
	private final Callback callback;

	public LoadingTask(Activity activity, int kind, Callback callback) {
		this.activity = activity;
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public void run() {
		Object result;
		try {
			result = callback.load(kind);
		} catch (Exception e) {
			Log.e("LoadingTask", "Loading failed for kind " + kind, e);
			result = null;
		}
		final Object loaded = result;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onLoaded(kind, loaded);
			}
		});
	}
}
