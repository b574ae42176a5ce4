package com.pritatra.ui;

/** Told that the tab shown was tapped once more. */
public interface onSecondClickListener {
	void onSecondClick();
}
