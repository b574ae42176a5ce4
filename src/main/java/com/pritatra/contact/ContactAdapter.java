/*
 * Lists contact maps as checkable rows and keeps each row's chosen state in the map itself under
 * isChecked. The caller therefore reads the selection back from the same list after the user has
 * tapped rows.
 */
package com.pritatra.contact;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;
import java.util.Map;

/**
 * The contacts to choose from, as maps with ContactName, ContactPhone and isChecked ("1" chosen);
 * a tap on a row flips its isChecked.
 */
public class ContactAdapter extends BaseAdapter {
	private final Context context;
	private final List contacts;

	public ContactAdapter(Context context, List contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Map contact = (Map) contacts.get(position);
		// A recycled row is reused as is; the text, check state and click listener set below
		// overwrite whatever the previous contact left on it.
		final CheckedTextView view = convertView == null ? new CheckedTextView(context) : (CheckedTextView) convertView;
		final StateListDrawable checkMark = new StateListDrawable();
		// The checked entry must come before the empty state array, since that array matches every
		// state and the first match wins.
		checkMark.addState(new int[] {android.R.attr.state_checked}, context.getResources().getDrawable(android.R.drawable.checkbox_on_background));
		checkMark.addState(new int[0], context.getResources().getDrawable(android.R.drawable.checkbox_off_background));
		view.setCheckMarkDrawable(checkMark);
		view.setText(contact.get("ContactName") + "  " + contact.get("ContactPhone"));
		// Any value other than "1", a missing key included, shows as unchecked.
		view.setChecked("1".equals(contact.get("isChecked")));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the map first, then mirrors it on the view. A missing key counts as
				// unchecked, so the first tap stores "1".
				contact.put("isChecked", "1".equals(contact.get("isChecked")) ? "0" : "1");
				view.setChecked("1".equals(contact.get("isChecked")));
			}
		});
		return view;
	}
}
