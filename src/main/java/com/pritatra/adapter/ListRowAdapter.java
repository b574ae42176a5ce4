package com.pritatra.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.image.ImageLoader;

import java.util.List;

/**
 * The rows of the older lists: each entry shown as its texts (the first one bold) beside its
 * picture, if it has one; with a header, position 0 is a title row and entry n sits at n + 1.
 */
public abstract class ListRowAdapter extends BaseAdapter {
	protected final Context context;
	protected List items;
	private final String header;
	private final ImageLoader imageLoader;

	protected ListRowAdapter(Context context, List items, String header) {
		this.context = context;
		this.items = items;
		this.header = header;
		imageLoader = new ImageLoader(context);
	}

	/** The texts one entry shows, top to bottom. */
	protected abstract String[] texts(Object item);

	/** The URL of the entry's picture, or null for none. */
	protected String picture(Object item) {
		return null;
	}

	/** A map entry's text, "" when absent. */
	protected static String str(Object map, String key) {
		Object value = ((java.util.Map) map).get(key);
		return value == null ? "" : value.toString();
	}

	/** The first of comma-separated picture URLs, or null. */
	protected static String firstPicture(String pics) {
		return pics == null || pics.trim().length() == 0 ? null : pics.split(",")[0].trim();
	}

	private int offset() {
		return header == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return items == null ? offset() : items.size() + offset();
	}

	@Override
	public Object getItem(int position) {
		return position < offset() ? null : items.get(position - offset());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setPadding(16, 12, 16, 12);
		if (position < offset()) {
			TextView title = new TextView(context);
			title.setText(header);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			row.addView(title);
			return row;
		}
		Object item = getItem(position);
		String url = picture(item);
		if (url != null && url.length() > 0) {
			ImageView image = new ImageView(context);
			row.addView(image, new LinearLayout.LayoutParams(96, 96));
			imageLoader.displayImage(url, image, 96);
		}
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setPadding(12, 0, 0, 0);
		String[] texts = texts(item);
		for (int i = 0; i < texts.length; i++) {
			TextView text = new TextView(context);
			text.setText(texts[i]);
			if (i == 0) {
				text.setTypeface(Typeface.DEFAULT_BOLD);
			}
			column.addView(text);
		}
		row.addView(column);
		return row;
	}

	public void setData(List items) {
		this.items = items;
	}

	public void refreshData(List items) {
		this.items = items;
	}

	public void updateData(List items) {
		this.items = items;
	}
}
