/*
 * A menu click listener that opens VisitorOrderActivity when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.VisitorOrderActivity;

public class MenuPage1Item2ClickListener extends MenuClickListener {
	public MenuPage1Item2ClickListener(MenuPagerAdapter adapter) {
		super(adapter, VisitorOrderActivity.class);
	}
}
