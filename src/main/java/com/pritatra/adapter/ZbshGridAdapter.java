/*
 * Builds a grid cell per title: a centred TextView with the icon at the same position drawn above
 * its text. The icons array must have at least as many entries as titles.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The kinds of nearby shops: icon above title. */
public class ZbshGridAdapter extends BaseAdapter {
	private final Context context;
	private final int[] icons;
	private final String[] titles;

	public ZbshGridAdapter(Context context, int[] icons, String[] titles) {
		this.context = context;
		this.icons = icons;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The titles alone set the count. A shorter icons array makes getView throw
		// ArrayIndexOutOfBoundsException at the first position without an icon.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call; convertView is not reused.
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setText(titles[position]);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		return cell;
	}
}
