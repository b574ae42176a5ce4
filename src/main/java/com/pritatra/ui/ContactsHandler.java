/*
 * Finishes a contact load once ContactsLoadTask has stored the list and sent message 0.
 */
package com.pritatra.ui;

import android.os.Handler;
import android.os.Message;

import com.pritatra.contact.ContactAdapter;

/** Message 0: the contacts were read; lists them to tick. */
public class ContactsHandler extends Handler {
	private final SelectContactsActivity activity;

	public ContactsHandler(SelectContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// The loading dialog is closed first. The adapter then wraps the same contacts list
			// that the add button later scans.
			activity.loadingDialog.dismiss();
			activity.contactAdapter = new ContactAdapter(activity, activity.contacts);
			activity.contactListView.setAdapter(activity.contactAdapter);
		}
	}
}
