/*
 * A menu click listener that opens SQHDActivity when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.SQHDActivity;

public class MenuPage1Item3ClickListener extends MenuClickListener {
	public MenuPage1Item3ClickListener(MenuPagerAdapter adapter) {
		super(adapter, SQHDActivity.class);
	}
}
