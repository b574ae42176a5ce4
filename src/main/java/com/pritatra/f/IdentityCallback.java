package com.pritatra.f;

/** Asked to reload its list after the user added an entry. */
public interface IdentityCallback {
	void onRefresh();
}
