/*
 * Shows each Uri in pics as a 160 by 160 center-cropped thumbnail decoded by
 * BitmapUtils.decodeUri.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatra.utils.BitmapUtils;

import java.util.List;

/** The pictures added to an appeal (their Uris), as thumbnails. */
public class PicGridAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Each entry must be a Uri, because the cast in getView fails for anything else.
	 */
	private final List pics;

	public PicGridAdapter(Context context, List pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new AbsListView.LayoutParams(160, 160));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The picture is decoded again on every getView call, since convertView is never reused
		// and nothing is cached here.
		image.setImageBitmap(BitmapUtils.decodeUri(context, (Uri) pics.get(position), 80));
		return image;
	}
}
