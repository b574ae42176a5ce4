/*
 * Lists a room's prepaid accounts, each row showing the account name in bold over its balance,
 * with no header and no picture.
 */
package com.pritatra.adapter;

import android.content.Context;

import com.pritatra.entity.CFJFDetailPreviewEntity;

import java.util.List;

/** The prepaid accounts of a room and their balances. */
public class CFJFDetailPreviewAdapter extends ListRowAdapter {
	public CFJFDetailPreviewAdapter(Context context, List previews) {
		super(context, previews, null);
	}

	@Override
	protected String[] texts(Object item) {
		CFJFDetailPreviewEntity p = (CFJFDetailPreviewEntity) item;
		return new String[] { p.getAccountName(), p.getBalance() };
	}
}
