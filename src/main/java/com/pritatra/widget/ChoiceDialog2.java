package com.pritatra.widget;

import android.content.Context;

import com.pritatra.ui.choosedListener;

import java.util.List;
import java.util.Map;

/**
 * A ChoiceDialog whose entries carry "isClick": the chosen one becomes "1", the others "0". The
 * listeners are told the chosen map, or its position and name.
 */
public class ChoiceDialog2 extends ChoiceDialog {

	public interface OnItemSelectedListener {
		void onItemSelected(int position, Object selectedItem);
	}

	private choosedListener choosedListener;
	private OnItemSelectedListener itemSelectedListener;

	public ChoiceDialog2(Context context, String title, int theme, List items) {
		super(context, title, theme, items);
	}

	@Override
	protected void choose(int position) {
		for (int i = 0; i < items.size(); i++) {
			((Map) items.get(i)).put("isClick", i == position ? "1" : "0");
		}
		Map map = (Map) items.get(position);
		if (choosedListener != null) {
			choosedListener.choosedListener(map);
		}
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(position, map.get("name"));
		}
		super.choose(position);
	}

	public void setOnChoosedListener(choosedListener listener) {
		choosedListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
}
