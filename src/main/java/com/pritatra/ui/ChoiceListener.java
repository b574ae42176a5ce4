/*
 * Copies the chosen room's fields from the dialog's map into the fee screen and shows them. It
 * then requests the room's charges with ROOM_CHARGES.
 */
package com.pritatra.ui;

import com.pritatra.widget.ChoiceDialog;

import java.util.Map;

/** The room whose fees are shown: takes over its project, owner and address and loads its charges. */
public class ChoiceListener implements ChoiceDialog.OnChoiceListener {
	private final CFJFActivity activity;

	public ChoiceListener(CFJFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(Map room) {
		// String.valueOf turns a missing map key into the text "null", not null, so the views may
		// show "null".
		activity.projectId = String.valueOf(room.get("projectId"));
		activity.projectName = String.valueOf(room.get("projectName"));
		// The map key is read as "buliding", spelled as written here, and the value is stored as
		// buildingName.
		activity.buildingName = String.valueOf(room.get("buliding"));
		activity.roomId = String.valueOf(room.get("roomId"));
		activity.roomNumber = String.valueOf(room.get("roomNumber"));
		activity.projectAddress = String.valueOf(room.get("projectAddress"));
		activity.userId = String.valueOf(room.get("userId"));
		activity.customerName = String.valueOf(room.get("realName"));
		activity.projectNameView.setText(activity.projectName);
		activity.roomNumberView.setText(activity.roomNumber);
		activity.addressView.setText(activity.projectAddress);
		activity.requestData(com.pritatra.net.ApiCodes.ROOM_CHARGES);
	}
}
