/*
 * A menu click listener that opens FmRentalSales when its icon is tapped.
 */
package com.pritatra.adapter;

import com.pritatra.ui.FmRentalSales;

public class MenuPage2Item2ClickListener extends MenuClickListener {
	public MenuPage2Item2ClickListener(MenuPagerAdapter adapter) {
		super(adapter, FmRentalSales.class);
	}
}
