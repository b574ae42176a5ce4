/*
 * Opens the list screen for the tapped news kind, passing its id and name under the keys
 * CommunityInfoListActivity receives.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A kind of community news: opens its list. */
public class InfoTypeItemClickListener implements AdapterView.OnItemClickListener {
	private final CommunityInfoActivity activity;

	public InfoTypeItemClickListener(CommunityInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used as is, with no header offset, so adding a header row would shift every
		// pick by one.
		Map type = (Map) activity.infoTypes.get(position);
		Intent intent = new Intent(activity, CommunityInfoListActivity.class);
		intent.putExtra("InfoTypeId", (String) type.get("InfoTypeId"));
		intent.putExtra("InfoTypeName", (String) type.get("InfoTypeName"));
		activity.startActivity(intent);
	}
}
