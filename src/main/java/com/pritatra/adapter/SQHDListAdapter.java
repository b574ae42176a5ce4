package com.pritatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.R;

import java.util.List;

/**
 * Community activities (maps): title, dates and sign-ups, with the picture; each row carries the
 * activity's id in a hidden view (community_sqhd_hide_id), which the list screen reads on a tap.
 */
public class SQHDListAdapter extends ListRowAdapter {
	public SQHDListAdapter(Context context, List activities) {
		super(context, activities, null);
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] { str(item, "ActivityTtitle"), str(item, "ActivityStartDate") + " - " + str(item, "ActivityEndDate"),
				str(item, "SignUpNum") };
	}

	@Override
	protected String picture(Object item) {
		return str(item, "ActivityPic");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) super.getView(position, convertView, parent);
		TextView id = new TextView(context);
		id.setId(R.id.community_sqhd_hide_id);
		id.setText(str(getItem(position), "ActivityId"));
		id.setVisibility(View.GONE);
		row.addView(id);
		return row;
	}
}
