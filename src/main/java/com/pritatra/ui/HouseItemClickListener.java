package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pritatra.entity.CompleteHouseEntity;

/**
 * A completed house (positions count the list's header row): opens its sale details when it was
 * published for sale (Type "2"), else its rental details.
 */
public class HouseItemClickListener implements AdapterView.OnItemClickListener {
	private final FmComplete fragment;

	public HouseItemClickListener(FmComplete fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > fragment.houseList.size()) {
			return;
		}
		CompleteHouseEntity house = (CompleteHouseEntity) fragment.houseList.get(position - 1);
		Class<?> screen = "2".equals(house.getType()) ? SaleDetailActivity.class : RentalDetailActivity.class;
		fragment.startActivity(new Intent(fragment.getActivity(), screen).putExtra("publishId", house.getPubishId()));
	}
}
