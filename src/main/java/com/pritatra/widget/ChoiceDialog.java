/*
 * Shows a list dialog built in code from a list of entries and, when one is tapped, reports it to
 * up to four optional listeners and then closes. The constructor turns each entry into a row label
 * once, and the list's click handler calls choose. Subclasses may override choose to act first and
 * then call it. Listener fields can be set at any time and are read only at the moment of
 * choosing.
 */
package com.pritatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A titled list to choose one entry from. Entries are maps shown by their "name" (or plain texts).
 * Choosing an entry tells every listener set (position, map, index) and closes the dialog.
 */
public class ChoiceDialog extends Dialog {

	public interface OnChoiceListener {
		void onChoice(Map map);
	}

	public interface OnDialogButtonClickListener {
		void clickButton(int position, Map map);
	}

	/**
	 * Holds the caller's own list. Positions in the list view must line up with indexes here, and
	 * labels are built only once in the constructor, so changing the list afterwards can make
	 * choose read an entry that differs from the row shown.
	 */
	protected final List items;
	private OnChoiceListener choiceListener;
	private ChoiceListener indexListener;
	private OnDialogButtonClickListener buttonListener;
	private OnWheelChangedListener wheelListener;

	public ChoiceDialog(Context context, String title, int theme, List items) {
		super(context, theme);
		this.items = items;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setPadding(24, 24, 24, 24);
			layout.addView(titleView);
		}
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			// A map entry shows its "name" value. A map without one shows the text "null", since
			// String.valueOf turns null into that text.
			names.add(item instanceof Map ? String.valueOf(((Map) item).get("name")) : String.valueOf(item));
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
		layout.addView(list);
		setContentView(layout);
	}

	/** The user chose the entry at this position. */
	protected void choose(int position) {
		Object item = items.get(position);
		// Plain-text entries reach the map listeners as null.
		Map map = item instanceof Map ? (Map) item : null;
		// Listeners run in a fixed order: wheel, map, index, button. The dialog then closes even
		// when none is set.
		if (wheelListener != null) {
			wheelListener.onChanged(position);
		}
		if (choiceListener != null) {
			choiceListener.onChoice(map);
		}
		if (indexListener != null) {
			indexListener.onChoice(position);
		}
		if (buttonListener != null) {
			buttonListener.clickButton(position, map);
		}
		dismiss();
	}

	public void setOnChoiceListener(OnChoiceListener listener) {
		choiceListener = listener;
	}

	/**
	 * Sets the same field as setOnChoiceListener(OnChoiceListener), so whichever of the two is
	 * called last wins.
	 */
	public void setChoiceListener(OnChoiceListener listener) {
		choiceListener = listener;
	}

	/**
	 * This overload fills a separate field, so a map listener and an index listener can both be
	 * active.
	 */
	public void setOnChoiceListener(ChoiceListener listener) {
		indexListener = listener;
	}

	public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
		buttonListener = listener;
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		wheelListener = listener;
	}
}
