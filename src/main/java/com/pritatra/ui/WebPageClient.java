package com.pritatra.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens links inside the page and hides the loading dialog once a page is loaded. */
public class WebPageClient extends WebViewClient {
	private final WebViewActivity activity;

	public WebPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingDialog.dismiss();
	}
}
