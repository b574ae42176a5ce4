/*
 * A menu click listener that opens ZcglActivity when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.ZcglActivity;

public class MenuPage2Item3ClickListener extends MenuClickListener {
	public MenuPage2Item3ClickListener(MenuPagerAdapter adapter) {
		super(adapter, ZcglActivity.class);
	}
}
