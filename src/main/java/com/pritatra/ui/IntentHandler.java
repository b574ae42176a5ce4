package com.pritatra.ui;

/** Handles the intent TabActivity was brought back with (it reads getIntent() itself). */
public interface IntentHandler {
	void handle();
}
