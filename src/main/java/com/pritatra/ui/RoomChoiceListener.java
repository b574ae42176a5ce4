/*
 * Copies the chosen map's RoomId into AddVisitorActivity.roomId and its name into the room field.
 * ProjectChoiceListener empties both when the community changes.
 */
package com.pritatra.ui;

import com.pritatra.widget.ChoiceDialog;

import java.util.Map;

/** The room the visitor comes to. */
public class RoomChoiceListener implements ChoiceDialog.OnChoiceListener {
	private final AddVisitorActivity activity;

	public RoomChoiceListener(AddVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(Map map) {
		// String.valueOf gives the text "null" when the key is missing.
		activity.roomId = String.valueOf(map.get("RoomId"));
		activity.roomView.setText(String.valueOf(map.get("name")));
	}
}
