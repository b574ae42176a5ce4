package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.SaleHouseEntity;

import java.util.List;

/** Houses for sale: title, price, area, layout and tags, with the first picture. */
public class SaleHouseAdapter extends ListRowAdapter {
	public SaleHouseAdapter(List houses, Context context) {
		super(context, houses, null);
	}

	/** Ids count the list's header row, as FmSale reads a tapped row back by its id. */
	@Override
	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	protected String[] texts(Object item) {
		SaleHouseEntity h = (SaleHouseEntity) item;
		return new String[] { h.getSaleTtitle(), h.getTotalPrice() + "  " + h.getRentableArea() + "  " + h.getHouseType(),
				h.getTagName1() + " " + h.getTagName2() + " " + h.getTagName3() };
	}

	@Override
	protected String picture(Object item) {
		return firstPicture(((SaleHouseEntity) item).getSalePics());
	}
}
