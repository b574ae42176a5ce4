package com.pritatra.utils.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.SimpleCursorAdapter;

/** Shows the phone's contacts from a cursor over ContactsContract phone numbers: name and number. */
public class ContactListAdapter extends SimpleCursorAdapter {
	public ContactListAdapter(Context context, Cursor cursor) {
		super(context, android.R.layout.simple_list_item_2, cursor,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0);
	}
}
