package com.pritatra.ui;

import android.view.View;

/** Back goes to the previous page, or closes the screen on the first page. */
public class WebViewBackListener implements View.OnClickListener {
	private final WebViewActivity activity;

	public WebViewBackListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
