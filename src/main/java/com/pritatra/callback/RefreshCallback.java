package com.pritatra.callback;

/** Asked to reload its list after the user added an entry. */
public interface RefreshCallback {
	void onRefresh();
}
