/*
 * Lets the user tick any number of entries in a grid and writes each tick straight back into the
 * entry's map, so the caller's list holds the result after the dialog closes. The adapter reads
 * the list each time a cell is drawn, and confirm counts the ticked maps at that moment. Both
 * listeners are of the index type, are set separately and may be left null.
 */
package com.pritatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.R;

import java.util.List;
import java.util.Map;

/**
 * A titled grid of check boxes over dictionary entries (maps with "dictionary_name" and
 * "ischecked", "1" when ticked). Each tick flips the entry and tells the choice listener its index;
 * the confirm button closes the dialog and tells the confirm listener how many are ticked.
 */
public class MultiChoiceDialog extends Dialog {
	/**
	 * Shared with the caller. Every entry must be a Map, or the casts in getView and checkedCount
	 * fail.
	 */
	private final List items;
	private ChoiceListener choiceListener;
	private ChoiceListener confirmListener;

	public MultiChoiceDialog(Context context, int theme, final List items, String title, int columns) {
		super(context, theme);
		this.items = items;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		layout.addView(titleView);
		GridView grid = new GridView(context);
		grid.setNumColumns(columns);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final Map item = (Map) items.get(position);
				// A new check box is made for every cell and convertView is not reused, so the
				// box's state always comes from the map.
				CheckBox box = new CheckBox(parent.getContext());
				box.setText(String.valueOf(item.get("dictionary_name")));
				// Only the string "1" counts as ticked. Any other value, or no value, shows the
				// box unticked.
				box.setChecked("1".equals(item.get("ischecked")));
				box.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The box has already toggled when the click arrives, so "1" means it is
						// now ticked.
						item.put("ischecked", ((CheckBox) v).isChecked() ? "1" : "0");
						if (choiceListener != null) {
							choiceListener.onChoice(position);
						}
					}
				});
				return box;
			}
		});
		layout.addView(grid);
		Button confirm = new Button(context);
		confirm.setText(R.string.sure);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs. For example, with three entries of
				// which two are ticked, the listener gets onChoice(2).
				dismiss();
				if (confirmListener != null) {
					confirmListener.onChoice(checkedCount());
				}
			}
		});
		layout.addView(confirm);
		setContentView(layout);
	}

	private int checkedCount() {
		int count = 0;
		for (Object item : items) {
			if ("1".equals(((Map) item).get("ischecked"))) {
				count++;
			}
		}
		return count;
	}

	public void setOnChoiceListener(ChoiceListener listener) {
		choiceListener = listener;
	}

	public void setOnConfirmListener(ChoiceListener listener) {
		confirmListener = listener;
	}
}
