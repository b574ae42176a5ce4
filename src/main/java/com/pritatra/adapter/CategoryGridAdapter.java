/*
 * Shows each ConvenienceCategoryEntity as a cell with its service-type picture and its name, the
 * name being the single bold text; no header row is added.
 */
package com.pritatra.adapter;

import android.app.Activity;

import com.pritatra.entity.ConvenienceCategoryEntity;

import java.util.List;

/** The convenience categories of one grid (0 information, 1 services): picture and name. */
public class CategoryGridAdapter extends ListRowAdapter {
	public CategoryGridAdapter(Activity activity, List categories, int type) {
		super(activity, categories, null);
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] { ((ConvenienceCategoryEntity) item).getServiceTypeName() };
	}

	@Override
	protected String picture(Object item) {
		return ((ConvenienceCategoryEntity) item).getServiceTypePic();
	}
}
