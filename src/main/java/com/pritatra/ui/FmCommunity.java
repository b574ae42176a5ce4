/*
 * Community tab that builds a plain ListView from a string array and maps each tapped row to an
 * activity by its position. The array and SCREENS must change together. Reordering one without the
 * other opens the wrong screen, and extra array rows throw ArrayIndexOutOfBoundsException.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pritatra.R;

/** Community tab: the community's services, each opening its screen. */
public class FmCommunity extends Fragment implements AdapterView.OnItemClickListener {
	/** The screens of R.array.old_community_menu, in the same order. */
	private static final Class<?>[] SCREENS = { CFJFActivity.class, VisitorOrderActivity.class,
			VisitorRecordsSearchActivity.class, SQHDActivity.class, CommunityInfoActivity.class, MyAppealActivity.class,
			PropertyServiceActivity.class, ZcglActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is built in code rather than from a layout, and it is the fragment's whole
		// view.
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.old_community_menu)));
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes SCREENS directly: row 0 opens CFJFActivity and row 7 opens
		// ZcglActivity.
		startActivity(new Intent(getActivity(), SCREENS[position]));
	}
}
