package com.pritatra.widget;

/** Told the position the user moved a choice list to. */
public interface OnWheelChangedListener {
	void onChanged(int position);
}
