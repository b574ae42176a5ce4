/*
 * Shows each CompleteHouseEntity with its title, its price and layout, and its three tag names,
 * beside the first of its pictures.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.CompleteHouseEntity;

import java.util.List;

/** Houses let or sold: title, price, layout and tags, with the first picture. */
public class HouseListAdapter extends ListRowAdapter {
	public HouseListAdapter(List houses, Context context) {
		super(context, houses, null);
	}

	@Override
	protected String[] texts(Object item) {
		CompleteHouseEntity h = (CompleteHouseEntity) item;
		return new String[] { h.getTtitle(), h.getPrice() + "  " + h.getHouseType(),
				h.getTagName1() + " " + h.getTagName2() + " " + h.getTagName3() };
	}

	@Override
	protected String picture(Object item) {
		// Pics is a comma-separated URL list; only the first URL is shown, and a null or blank
		// value leaves the row without a picture.
		return firstPicture(((CompleteHouseEntity) item).getPics());
	}
}
