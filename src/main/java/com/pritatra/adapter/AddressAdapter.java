package com.pritatra.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The user's addresses (maps: name, Buliding, Room, IdentityType); rows with isClick "1" are marked. */
public class AddressAdapter extends ListRowAdapter {
	public AddressAdapter(Context context, List addresses) {
		super(context, addresses, null);
	}

	@Override
	protected String[] texts(Object item) {
		Map a = (Map) item;
		return new String[] { ("1".equals(a.get("isClick")) ? "✓ " : "") + a.get("name"),
				a.get("Buliding") + " " + a.get("Room") };
	}
}
