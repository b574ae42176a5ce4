/*
 * Drives an order screen over a list of Product objects, where each row shows the name and price
 * with - and + buttons around the chosen quantity. A button click changes that Product's
 * selectedNum and selected flag in place, redraws the list and reports the recomputed total price
 * and item count to the PriceListener. When onlySelected is set, the shown rows are recomputed
 * from products on every count and lookup, so a product whose count drops to zero disappears on
 * the next redraw.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.entity.ConvenienceStoreDetailEntity.Product;
import com.pritatra.listener.PriceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A store's products with the number ordered of each, changed with - and +; every change tells the
 * listener the new total price and count. With onlySelected, just the products ordered are listed
 * (an order being confirmed or shown).
 */
public class OrderDetailAdapter extends BaseAdapter {
	private final Context context;
	private List products;
	private final PriceListener listener;
	private final boolean onlySelected;

	public OrderDetailAdapter(Context context, List products, PriceListener listener) {
		this(context, products, false, listener);
	}

	/**
	 * The two argument orders lead to the same constructor, and both set onlySelected explicitly.
	 */
	public OrderDetailAdapter(Context context, List products, PriceListener listener, boolean onlySelected) {
		this(context, products, onlySelected, listener);
	}

	public OrderDetailAdapter(Context context, List products, boolean onlySelected, PriceListener listener) {
		this.context = context;
		this.products = products;
		this.onlySelected = onlySelected;
		this.listener = listener;
	}

	public void setData(List products) {
		this.products = products;
	}

	public void refreshData(List products) {
		this.products = products;
	}

	/**
	 * In onlySelected mode this builds a new list on each call, so positions always follow the
	 * current counts.
	 */
	private List shown() {
		return onlySelected ? getSelectedProducts() : products;
	}

	public List getSelectedProducts() {
		List selected = new ArrayList();
		for (Object p : products) {
			if (((Product) p).getSelectedNum() > 0) {
				selected.add(p);
			}
		}
		return selected;
	}

	/**
	 * Sums quantities rather than products, so 2 of one product and 3 of another give 5.
	 */
	public int getSelectedCount() {
		int count = 0;
		for (Object p : products) {
			count += ((Product) p).getSelectedNum();
		}
		return count;
	}

	/**
	 * Each price string is parsed and multiplied by its count, so "2.5" with 3 ordered adds 7.5.
	 * The sum is formatted in Locale.US with two decimals, so the separator is always a dot and
	 * this gives "7.50".
	 */
	private String totalPrice() {
		double total = 0;
		for (Object p : products) {
			try {
				total += Double.parseDouble(((Product) p).getProductPrice()) * ((Product) p).getSelectedNum();
			} catch (RuntimeException e) {
				// a product without a readable price adds nothing
			}
		}
		return String.format(Locale.US, "%.2f", total);
	}

	@Override
	public int getCount() {
		return shown().size();
	}

	@Override
	public Object getItem(int position) {
		return shown().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Product product = (Product) getItem(position);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(16, 8, 16, 8);
		TextView name = new TextView(context);
		name.setText(product.getProductName() + "  ¥" + product.getProductPrice());
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(step("-", product, -1));
		TextView count = new TextView(context);
		count.setText(String.valueOf(product.getSelectedNum()));
		count.setPadding(16, 0, 16, 0);
		row.addView(count);
		row.addView(step("+", product, 1));
		return row;
	}

	private Button step(String label, final Product product, final int delta) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamps at zero, so pressing - on an unordered product keeps its count at 0.
				int num = Math.max(0, product.getSelectedNum() + delta);
				product.setSelectedNum(num);
				product.setSelected(num > 0);
				// The list is redrawn first so the new count shows; the listener then gets totals
				// over all products, not only the ones shown.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onPriceChanged(totalPrice(), getSelectedCount());
				}
			}
		});
		return button;
	}
}
