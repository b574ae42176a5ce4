/*
 * Copies the chosen map's ProjectId into AddVisitorActivity.projectId and its name into the
 * community field, then resets roomId to an empty string and blanks the room field.
 */
package com.pritatra.ui;

import com.pritatra.widget.ChoiceDialog;

import java.util.Map;

/** The visitor's community: a new community clears the room chosen before. */
public class ProjectChoiceListener implements ChoiceDialog.OnChoiceListener {
	private final AddVisitorActivity activity;

	public ProjectChoiceListener(AddVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(Map map) {
		// String.valueOf turns a missing key into the text "null", not a null reference.
		activity.projectId = String.valueOf(map.get("ProjectId"));
		activity.communityView.setText(String.valueOf(map.get("name")));
		activity.roomId = "";
		activity.roomView.setText("");
	}
}
