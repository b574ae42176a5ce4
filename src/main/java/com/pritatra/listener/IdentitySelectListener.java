package com.pritatra.listener;

/** Told which identity (the chooser view's id) the user picked. */
public interface IdentitySelectListener {
	void onIdentityChosen(int id);
}
