/*
 * A menu click listener that opens MyAppealActivity when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.MyAppealActivity;

public class MenuPage1Item4ClickListener extends MenuClickListener {
	public MenuPage1Item4ClickListener(MenuPagerAdapter adapter) {
		super(adapter, MyAppealActivity.class);
	}
}
