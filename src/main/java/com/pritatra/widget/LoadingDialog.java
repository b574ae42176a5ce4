/*
 * Builds the wait dialog from the connect layout and style, cancelable by the user, and can add a
 * spinning progress bar to it on demand. create is the same entry point as createDialog, and
 * startAnimation is the same as startLoading.
 */
package com.pritatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pritatra.R;

/** The "please wait" dialog shown while a request runs: a turning progress circle. */
public class LoadingDialog extends Dialog {
	private ProgressBar progress;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog createDialog(Context context) {
		LoadingDialog dialog = new LoadingDialog(context, R.style.connect_dialog);
		dialog.setContentView(R.layout.dialog_connect);
		dialog.setCancelable(true);
		return dialog;
	}

	public static LoadingDialog create(Context context) {
		return createDialog(context);
	}

	public void startLoading() {
		// The bar is added once and then reused, so repeated calls do not stack extra views.
		if (progress == null) {
			progress = new ProgressBar(getContext());
			addContentView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		progress.setIndeterminate(true);
	}

	public void startAnimation() {
		startLoading();
	}
}
