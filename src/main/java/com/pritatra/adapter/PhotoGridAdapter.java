/*
 * Fills a grid with fixed 160 by 160 center-cropped cells, one per MyPhotoEntity. A photo's
 * in-memory bitmap is shown first if it has one. Otherwise, and only when local is false, its URL
 * is handed to the ImageLoader created with the adapter.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatra.entity.MyPhotoEntity;
import com.pritatra.image.ImageLoader;

import java.util.List;

/**
 * The photos of a posting, the add cell last: each shows its bitmap, or (when the list holds
 * server photos, local false) the picture at its URL.
 */
public class PhotoGridAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, so items the caller adds or removes show up after notifyDataSetChanged.
	 */
	private final List photos;
	private final boolean local;
	private final ImageLoader imageLoader;

	public PhotoGridAdapter(Context context, List photos, boolean local) {
		this.context = context;
		this.photos = photos;
		this.local = local;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyPhotoEntity photo = (MyPhotoEntity) photos.get(position);
		ImageView image = new ImageView(context);
		image.setLayoutParams(new AbsListView.LayoutParams(160, 160));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (photo.getBitmap() != null) {
			image.setImageBitmap(photo.getBitmap());
		} else if (!local && photo.getUrl() != null) {
			imageLoader.displayImage(photo.getUrl(), image, 160);
		}
		return image;
	}
}
