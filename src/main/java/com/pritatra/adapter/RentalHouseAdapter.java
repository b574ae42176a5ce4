/*
 * Shows each RentalHouseEntity as its lease title, then its rent, layout and floor, then its three
 * tag names, beside its first picture.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.RentalHouseEntity;

import java.util.List;

/** Houses to rent: title, rent, layout, floor and tags, with the first picture. */
public class RentalHouseAdapter extends ListRowAdapter {
	public RentalHouseAdapter(List houses, Context context) {
		super(context, houses, null);
	}

	@Override
	protected String[] texts(Object item) {
		RentalHouseEntity h = (RentalHouseEntity) item;
		return new String[] { h.getLeaseTtitle(), h.getRent() + "  " + h.getHouseType() + "  " + h.getFloor(),
				h.getTagName1() + " " + h.getTagName2() + " " + h.getTagName3() };
	}

	@Override
	protected String picture(Object item) {
		// Only the first comma-separated URL in LeasePics is used, and a null or blank value
		// leaves the row without a picture.
		return firstPicture(((RentalHouseEntity) item).getLeasePics());
	}
}
