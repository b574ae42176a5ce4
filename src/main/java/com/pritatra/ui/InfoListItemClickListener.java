/*
 * Opens a tapped news item in WebViewActivity with its URL and its title. The title extra carries
 * the list's type name, and the type extra is fixed at 1.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A news row (positions count the list's header row): opens its page. */
public class InfoListItemClickListener implements AdapterView.OnItemClickListener {
	private final CommunityInfoListActivity activity;

	public InfoListItemClickListener(CommunityInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and positions past the list are ignored, so row 1 maps to
		// items[0].
		if (position < 1 || position > activity.items.size()) {
			return;
		}
		Map info = (Map) activity.items.get(position - 1);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", (String) info.get("URL"));
		intent.putExtra("title", activity.infoTypeName);
		intent.putExtra("type", 1);
		// The key is read exactly as "InfoTtitle", so it must match the key in the item map.
		intent.putExtra("info_title", (String) info.get("InfoTtitle"));
		activity.startActivity(intent);
	}
}
