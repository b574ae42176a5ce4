/*
 * Shows the device contacts in a fast-scrolling list for selection. onCreate sets up the title
 * bar, shows a loading dialog and starts ContactsLoadTask on a new thread; ContactsHandler, held
 * in handler, receives results on the other side. Both buttons share one ContactsClickListener,
 * and onDestroy closes whichever cursors were assigned.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.R;
import com.pritatra.contact.ContactAdapter;
import com.pritatra.utils.contacts.ContactListAdapter;
import com.pritatra.utils.contacts.ZHContactListView;
import com.pritatra.widget.LoadingDialog;

import java.util.ArrayList;

public class SelectContactsActivity extends Activity {
	ZHContactListView contactListView;
	private Button backButton;
	private TextView titleView;
	private Button addButton;

	/**
	 * Cursor fields start null and are closed in onDestroy only if set; being package-private,
	 * they can be reached by same-package helpers that are given this activity.
	 */
	Cursor queryCursor = null;
	ContactListAdapter listAdapter;
	Cursor listCursor;

	LoadingDialog loadingDialog;

	ArrayList selectedContacts;
	ContactAdapter contactAdapter;
	ArrayList contacts;

	/**
	 * A single listener built with this activity handles both the back and add buttons.
	 */
	private View.OnClickListener clickListener = new ContactsClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);

		contactListView = (ZHContactListView) findViewById(R.id.select_contacts_listview);
		contactListView.setFastScrollEnabled(true);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setBackground(getResources().getDrawable(
				R.drawable.bg_back_n));
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择联系人");
		addButton = (Button) findViewById(R.id.btn_random);
		addButton.setBackground(getResources().getDrawable(
				R.drawable.img_add_contact));
		addButton.setVisibility(View.VISIBLE);

		loadingDialog = LoadingDialog.createDialog(this);
		// The dialog is shown before the loading thread starts so it is already visible while
		// contacts load off the main thread.
		loadingDialog.show();
		loadingDialog.startLoading();
		new Thread(new ContactsLoadTask(this)).start();

		backButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (queryCursor != null) {
			queryCursor.close();
		}
		if (listCursor != null) {
			listCursor.close();
		}
	}

	/**
	 * Created by its field initializer during construction, so it already exists before onCreate
	 * starts the loading thread.
	 */
	Handler handler = new ContactsHandler(this);

}
