/*
 * Handles the contact picker's buttons. Every click ends by closing the screen; only the add
 * button first gathers the rows ticked in the list that ContactsLoadTask filled.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;

import com.pritatra.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Back closes the picker; add hands the ticked contacts back (result 20, "names" and "phones" as
 * bracketed lists) and closes it.
 */
public class ContactsClickListener implements View.OnClickListener {
	private final SelectContactsActivity activity;

	public ContactsClickListener(SelectContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// If the contacts have not loaded yet, add only closes the picker, with no result set.
		if (v.getId() == R.id.btn_random && activity.contacts != null) {
			ArrayList names = new ArrayList();
			ArrayList phones = new ArrayList();
			// selectedContacts is rebuilt on every add, so it holds only the rows ticked at this
			// moment.
			activity.selectedContacts = new ArrayList();
			for (Object o : activity.contacts) {
				Map contact = (Map) o;
				if ("1".equals(contact.get("isChecked"))) {
					activity.selectedContacts.add(contact);
					names.add(contact.get("ContactName"));
					phones.add(contact.get("ContactPhone"));
				}
			}
			// With nothing ticked, names goes as "" while phones still goes as the list's text
			// "[]"; two ticked rows give "[a, b]".
			activity.setResult(20, new Intent().putExtra("names", names.isEmpty() ? "" : names.toString())
					.putExtra("phones", phones.toString()));
		}
		activity.finish();
	}
}
