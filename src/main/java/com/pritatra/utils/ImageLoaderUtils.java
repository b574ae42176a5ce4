package com.pritatra.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pritatra.R;

/** The shared Universal Image Loader, set up on first use, and the options the lists show pictures with. */
public class ImageLoaderUtils {

	public static ImageLoader getImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	public static DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_no_big)
				.showImageOnFail(R.drawable.image_no_big).showImageForEmptyUri(R.drawable.image_no_big)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
