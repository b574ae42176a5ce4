/*
 * Queries the phone-number rows, sorted by display name. Each row becomes a map that starts
 * unticked. The list is stored on the activity, and its handler is then signalled so the list can
 * be shown.
 */
package com.pritatra.ui;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Reads the phone's contacts (name and number) in the background, then tells the screen (message 0). */
public class ContactsLoadTask implements Runnable {
	private final SelectContactsActivity activity;

	public ContactsLoadTask(SelectContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String[] columns = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };
		Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI, columns, null, null, Phone.DISPLAY_NAME);
		ArrayList contacts = new ArrayList();
		// A null cursor is replaced by an empty MatrixCursor with the same columns, so the loop
		// runs zero times and an empty list is still handed over.
		if (cursor == null) {
			cursor = new MatrixCursor(columns);
		}
		while (cursor.moveToNext()) {
			Map contact = new HashMap();
			// Indexes 1 and 2 follow the columns array (name, then number), so a contact with two
			// numbers gives two rows.
			contact.put("ContactName", cursor.getString(1));
			contact.put("ContactPhone", cursor.getString(2));
			contact.put("isChecked", "0");
			contacts.add(contact);
		}
		activity.queryCursor = cursor;
		activity.listCursor = cursor;
		activity.contacts = contacts;
		// The fields are set before the message is sent, so the handler finds the finished list.
		activity.handler.sendEmptyMessage(0);
	}
}
