/*
 * A menu click listener that opens ZBSHActivity when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.ZBSHActivity;

public class MenuPage2Item4ClickListener extends MenuClickListener {
	public MenuPage2Item4ClickListener(MenuPagerAdapter adapter) {
		super(adapter, ZBSHActivity.class);
	}
}
