/*
 * Shows each community the user can switch to, with its project name in bold over the identity
 * type name.
 */
package com.pritatra.adapter;

import android.app.Activity;

import com.pritatra.entity.CommunityEntity;

import java.util.List;

/** The user's communities to switch between. */
public class CommunitySelectAdapter extends ListRowAdapter {
	public CommunitySelectAdapter(Activity activity, List communities) {
		super(activity, communities, null);
	}

	@Override
	protected String[] texts(Object item) {
		CommunityEntity c = (CommunityEntity) item;
		return new String[] { c.getProjectName(), c.getIdentityTypeName() };
	}
}
