package com.pritatra.ui;

import com.baidu.mapapi.map.PopupClickListener;

/** A tap on the place popup closes it. */
public class MapPopupClickListener implements PopupClickListener {
	private final NewMapActivity activity;

	public MapPopupClickListener(NewMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickedPopup(int index) {
		activity.popupOverlay.hidePop();
		activity.popupShown = false;
	}
}
