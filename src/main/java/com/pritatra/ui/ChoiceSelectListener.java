/*
 * Copies an option picked in a ChoiceDialog into the rental form. The activity's pickerType
 * decides which id field, which name field and which label receive it. The id is what the form
 * keeps, and the name is what is shown.
 */
package com.pritatra.ui;

import com.pritatra.widget.ChoiceDialog;

import java.util.Map;

/** The option chosen for the field being picked (pickerType): shows its name and keeps its id. */
public class ChoiceSelectListener implements ChoiceDialog.OnChoiceListener {
	private final PublishRentalActivity activity;

	public ChoiceSelectListener(PublishRentalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(Map option) {
		// String.valueOf turns a missing key into the text "null" rather than a null reference, so
		// the fields and labels never receive null.
		String id = String.valueOf(option.get("id"));
		String name = String.valueOf(option.get("name"));
		PublishRentalActivity a = activity;
		switch (a.pickerType) {
		case 1:
			a.projectId = id;
			a.projectName = name;
			a.addressText.setText(name);
			break;
		case 2:
			a.leaseModeId = id;
			a.leaseModeName = name;
			a.rentalTypeText.setText(name);
			break;
		case 3:
			a.houseTypeId = id;
			a.houseTypeName = name;
			a.houseTypeText.setText(name);
			break;
		case 4:
			a.paymentId = id;
			a.paymentName = name;
			a.paymentText.setText(name);
			break;
		case 5:
			a.decorationId = id;
			a.decorationName = name;
			a.decorationText.setText(name);
			break;
		case 6:
			a.orientationsId = id;
			a.orientationsName = name;
			a.orientationText.setText(name);
			break;
		case 8:
			a.propertyType = id;
			a.propertyTypeName = name;
			a.leaseTypeText.setText(name);
			break;
		// Any pickerType not listed here leaves the form as it was.
		default:
			break;
		}
	}
}
