/*
 * Runs on the looper it was created on. For message 7, it copies the steward fields already stored
 * on MyPropertyFm into their text views, so those fields must be set before the message is sent.
 * It ignores other message codes.
 */
package com.pritatra.ui;

import android.os.Handler;
import android.os.Message;

/** Message 7: the steward was loaded; shows the steward's details. */
public class PropertyHandler extends Handler {
	private final MyPropertyFm fragment;

	public PropertyHandler(MyPropertyFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null getView means the fragment has no view at the moment, so the update is dropped
		// instead of touching its views.
		if (msg.what == 7 && fragment.getView() != null) {
			fragment.nameView.setText(fragment.stewardName);
			fragment.identityView.setText(fragment.stewardType);
			fragment.communityView.setText(fragment.projectName);
			fragment.serviceRangeView.setText(fragment.serviceScope);
			fragment.serviceYearsView.setText(fragment.serviceTerm);
			fragment.selfNoView.setText(fragment.telNo);
		}
	}
}
