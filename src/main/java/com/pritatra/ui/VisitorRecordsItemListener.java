/*
 * Maps a tapped row to VisitorRecordsSearchActivity.records and opens VisitorRecordsDetailActivity
 * with five of the record's fields copied as string extras under the same keys.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A visitor record (positions count the list's header row): shows it in full. */
public class VisitorRecordsItemListener implements AdapterView.OnItemClickListener {
	private final VisitorRecordsSearchActivity activity;

	public VisitorRecordsItemListener(VisitorRecordsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, position 1 is records[0], and any position past the last
		// record is ignored.
		if (position < 1 || position > activity.records.size()) {
			return;
		}
		Map record = (Map) activity.records.get(position - 1);
		Intent intent = new Intent(activity, VisitorRecordsDetailActivity.class);
		for (String key : new String[] { "CustomerName", "VisitorName", "VisitorTel", "CarNO", "VisitDate" }) {
			// Each value is cast to String: a missing key puts a null extra, and a value of
			// another type throws ClassCastException.
			intent.putExtra(key, (String) record.get(key));
		}
		activity.startActivity(intent);
	}
}
