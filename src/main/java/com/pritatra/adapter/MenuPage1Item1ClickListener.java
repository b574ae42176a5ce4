/*
 * A menu click listener that opens CFJFActivity when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.CFJFActivity;

public class MenuPage1Item1ClickListener extends MenuClickListener {
	public MenuPage1Item1ClickListener(MenuPagerAdapter adapter) {
		super(adapter, CFJFActivity.class);
	}
}
