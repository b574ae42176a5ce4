package com.pritatra.listener;

/** Told that the identity chooser is done, so its screen can close. */
public interface IdentityCallback {
	void onFinish();
}
