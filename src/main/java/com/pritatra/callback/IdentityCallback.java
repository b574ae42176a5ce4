package com.pritatra.callback;

/** Asked to go back to the store list once an order is placed. */
public interface IdentityCallback {
	void openStoreList();
}
