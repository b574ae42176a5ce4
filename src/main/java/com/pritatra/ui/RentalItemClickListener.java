/*
 * Maps a tapped row to MyRentalActivity.entities and starts RentalDetailActivity with the
 * posting's id under "publishId" and its state under "PublishStatus".
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pritatra.entity.RentalHouseEntity;

/** One of the user's postings (positions count the list's header row): opens it with its state. */
public class RentalItemClickListener implements AdapterView.OnItemClickListener {
	private final MyRentalActivity activity;

	public RentalItemClickListener(MyRentalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, and positions past the list have no entity: with three
		// entities, only positions 1 to 3 get through.
		if (position < 1 || position > activity.entities.size()) {
			return;
		}
		// Shifts by one for the header, so position 1 reads entities[0].
		RentalHouseEntity house = (RentalHouseEntity) activity.entities.get(position - 1);
		activity.startActivity(new Intent(activity, RentalDetailActivity.class).putExtra("publishId", house.getLeasePubishId())
				.putExtra("PublishStatus", house.getPublishStatus()));
	}
}
