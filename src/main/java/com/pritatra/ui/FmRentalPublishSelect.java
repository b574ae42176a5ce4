/*
 * Shows the publish kinds as a plain list. A tap opens the matching publish form and closes this
 * chooser.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pritatra.R;

/** Asks whether to publish a house to rent or to sell, and opens that form. */
public class FmRentalPublishSelect extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.old_publish_kinds)));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only row 0 opens the rental form; every other row opens the sale form, whatever the
		// array says. finish() takes the chooser off the back stack.
		startActivity(new Intent(this, position == 0 ? PublishRentalActivity.class : PublishSaleActivity.class));
		finish();
	}
}
