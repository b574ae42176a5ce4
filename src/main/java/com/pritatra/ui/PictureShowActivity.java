package com.pritatra.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.pritatra.entity.MyPhotoEntity;
import com.pritatra.image.ImageLoader;

import java.util.List;

/** Shows one photo of a posting ("list", at "ID") full size: its local file or its URL; a tap closes it. */
public class PictureShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		List photos = (List) getIntent().getSerializableExtra("list");
		int index = getIntent().getIntExtra("ID", 0);
		if (photos != null && index < photos.size()) {
			MyPhotoEntity photo = (MyPhotoEntity) photos.get(index);
			if (photo.getUrl() != null) {
				new ImageLoader(this).displayImage(photo.getUrl(), image, getResources().getDisplayMetrics().widthPixels);
			} else if (photo.getFilePath() != null) {
				image.setImageBitmap(BitmapFactory.decodeFile(photo.getFilePath()));
			}
		}
		image.setOnClickListener(new PhotoClickListener(this));
	}
}
