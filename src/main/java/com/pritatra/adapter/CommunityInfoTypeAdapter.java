/*
 * Shows each news-kind map as its InfoTypeName beside the picture at InfoTypePic.
 */
package com.pritatra.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The kinds of community news (maps with InfoTypeName and InfoTypePic). */
public class CommunityInfoTypeAdapter extends ListRowAdapter {
	public CommunityInfoTypeAdapter(Context context, List infoTypes) {
		super(context, infoTypes, null);
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] { String.valueOf(((Map) item).get("InfoTypeName")) };
	}

	@Override
	protected String picture(Object item) {
		// The cast needs InfoTypePic to be a String or absent; a null or empty value leaves the
		// row without a picture.
		return (String) ((Map) item).get("InfoTypePic");
	}
}
