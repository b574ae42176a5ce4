/*
 * Starts a fixed activity when a menu icon is tapped, using the context field of the
 * MenuPagerAdapter it was built with.
 */
package com.pritatra.adapter;

import android.content.Intent;
import android.view.View;

/** A home-menu icon: opens its screen. */
public class MenuClickListener implements View.OnClickListener {
	private final MenuPagerAdapter adapter;
	private final Class<?> target;

	public MenuClickListener(MenuPagerAdapter adapter, Class<?> target) {
		this.adapter = adapter;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context, target));
	}
}
