/*
 * Opens the tapped shop's detail URL in WebViewActivity, titled with the shop's name, reading the
 * shop from ZBSHShoppingActivity's shops list.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pritatra.entity.ZBSHShoppingEntity;

/** A shop (positions count the list's header row): opens its detail page, if it has one. */
public class ZbshShoppingItemListener implements AdapterView.OnItemClickListener {
	private final ZBSHShoppingActivity activity;

	public ZbshShoppingItemListener(ZBSHShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and positions past the list have no shop, so with 3 shops only
		// 1 to 3 pass; position 3 reads index 2.
		if (position < 1 || position > activity.shops.size()) {
			return;
		}
		ZBSHShoppingEntity shop = (ZBSHShoppingEntity) activity.shops.get(position - 1);
		if (shop.getDetailUrl() != null && shop.getDetailUrl().length() > 0) {
			activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", shop.getDetailUrl())
					.putExtra("title", shop.getName()));
		}
	}
}
