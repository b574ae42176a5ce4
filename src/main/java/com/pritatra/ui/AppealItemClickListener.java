/*
 * Opens the detail screen of the tapped appeal, passing its id as the "appealId" extra.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pritatra.entity.AppealEntity;

/** An appeal row (positions count the list's header row): opens the appeal. */
public class AppealItemClickListener implements AdapterView.OnItemClickListener {
	private final MyAppeaAcceptedFragment fragment;

	public AppealItemClickListener(MyAppeaAcceptedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header row and is ignored. Position 1 maps to appeals[0]. Any position
		// past appeals.size(), such as a footer row, is ignored too.
		if (position < 1 || position > fragment.appeals.size()) {
			return;
		}
		AppealEntity appeal = (AppealEntity) fragment.appeals.get(position - 1);
		fragment.startActivity(new Intent(fragment.getActivity(), MyAppealDetailActivity.class)
				.putExtra("appealId", appeal.getAppealId()));
	}
}
