package com.pritatra.ui;

import com.pritatra.widget.ChoiceListener;

/** The facilities were confirmed: shows the ones ticked. */
public class FacilityClickListener implements ChoiceListener {
	private final PublishRentalActivity activity;

	public FacilityClickListener(PublishRentalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(int checkedCount) {
		activity.updateFacilitiesText();
	}
}
