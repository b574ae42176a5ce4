/*
 * Turns each Zcgl into the row texts name, number and installation site, and uses its pic as the
 * row picture.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.Zcgl;

import java.util.ArrayList;
import java.util.List;

/** The community's assets: name, number and where installed, with a picture. */
public class ZcglAdapter extends ListRowAdapter {
	public ZcglAdapter(List items, Context context) {
		super(context, items, null);
	}

	/**
	 * Casts the inherited list, so it works only when an ArrayList was passed to the constructor;
	 * any other List throws ClassCastException here.
	 */
	public ArrayList getItems() {
		return (ArrayList) items;
	}

	@Override
	protected String[] texts(Object item) {
		Zcgl z = (Zcgl) item;
		return new String[] { z.getName(), z.getNumber(), z.getInstallationSite() };
	}

	@Override
	protected String picture(Object item) {
		return ((Zcgl) item).getPic();
	}
}
