package com.pritatra.utils;

import android.content.Context;

import com.b.a.b.g;
import com.b.a.b.h;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pritatra.R;

/** The shared Universal Image Loader, set up on first use, and the options the lists show pictures with. */
public class ImageLoaderUtils {

	public static g getImageLoader(Context context) {
		g loader = g.a();
		if (!loader.isInited()) {
			loader.a(h.a(context.getApplicationContext()));
		}
		return loader;
	}

	public static DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_no_big)
				.showImageOnFail(R.drawable.image_no_big).showImageForEmptyUri(R.drawable.image_no_big)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
