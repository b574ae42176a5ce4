package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.ServiceTelInfoEntity;

import java.util.List;

/** The property's service telephones: what for and the number, with its picture. */
public class TelListAdapter extends ListRowAdapter {
	public TelListAdapter(Context context, List tels) {
		super(context, tels, null);
	}

	@Override
	protected String[] texts(Object item) {
		ServiceTelInfoEntity t = (ServiceTelInfoEntity) item;
		return new String[] { t.getServiceTelType(), t.getServiceTel() };
	}

	@Override
	protected String picture(Object item) {
		return ((ServiceTelInfoEntity) item).getPicUrl();
	}
}
