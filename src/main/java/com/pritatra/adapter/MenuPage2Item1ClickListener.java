/*
 * A menu click listener that opens CommunityInfoActivity when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.CommunityInfoActivity;

public class MenuPage2Item1ClickListener extends MenuClickListener {
	public MenuPage2Item1ClickListener(MenuPagerAdapter adapter) {
		super(adapter, CommunityInfoActivity.class);
	}
}
