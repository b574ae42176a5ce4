/*
 * Shows news categories under a header taken from the old_information string. Each row has the
 * category name with its count, so a count of 3 gives "Name (3)", then a title and a publish date,
 * beside the category picture.
 */
package com.pritatra.adapter;

import android.app.Activity;

import com.pritatra.R;
import com.pritatra.entity.CommunityInformationEntity;

import java.util.List;

/** The community's news by category on the home tab, under a title row. */
public class InformationListAdapter extends ListRowAdapter {
	public InformationListAdapter(Activity activity, List informations) {
		super(activity, informations, activity.getString(R.string.old_information));
	}

	@Override
	protected String[] texts(Object item) {
		CommunityInformationEntity i = (CommunityInformationEntity) item;
		return new String[] { i.getInfoTypeName() + " (" + i.getInfoCount() + ")", i.getInfoTtitle(), i.getPublishDate() };
	}

	@Override
	protected String picture(Object item) {
		return ((CommunityInformationEntity) item).getInfoTypePic();
	}
}
