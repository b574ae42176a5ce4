/*
 * Fills the rental form from rentalDetail, the posting loaded for editing, when message 1 arrives.
 */
package com.pritatra.ui;

import android.os.Handler;
import android.os.Message;

import com.pritatra.entity.RentalDetailEntity;

/** Message 1: the photos changed or the posting being edited arrived; shows the loaded posting's fields. */
public class MessageHandler extends Handler {
	private final PublishRentalActivity activity;

	public MessageHandler(PublishRentalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		RentalDetailEntity d = activity.rentalDetail;
		// Other messages, a missing detail, or a detail with no lease info id leave the form
		// untouched, so the same message also serves photo changes harmlessly.
		if (msg.what != 1 || d == null || d.getLeaseInfoId() == null) {
			return;
		}
		PublishRentalActivity a = activity;
		// Only labels and edit texts are set here. The id fields that ChoiceSelectListener writes,
		// such as projectId and leaseModeId, keep their values. facilitiesText is set directly
		// instead of through updateFacilitiesText.
		a.addressText.setText(d.getProjectName());
		a.rentalTypeText.setText(d.getLeaseMode());
		a.houseTypeText.setText(d.getHouseType());
		a.paymentText.setText(d.getPayment());
		a.decorationText.setText(d.getDecoration());
		a.orientationText.setText(d.getOrientations());
		a.facilitiesText.setText(d.getFacilities());
		a.leaseTypeText.setText(d.getPropertyTypeName());
		a.areaEdit.setText(d.getRentableArea());
		a.floorEdit.setText(d.getFloor());
		a.totalFloorEdit.setText(d.getTotalFloor());
		a.rentalPriceEdit.setText(d.getRent());
		a.titleEdit.setText(d.getLeaseTtitle());
		a.tag1Edit.setText(d.getTagName1());
		a.tag2Edit.setText(d.getTagName2());
		a.tag3Edit.setText(d.getTagName3());
		a.moreEdit.setText(d.getHousingDescription());
		a.nameEdit.setText(d.getContacts());
	}
}
