/*
 * Shows network pictures in image views or hands them to a listener. displayImage first looks in a
 * process-wide memory cache keyed by URL and requested size. On a miss, a pool of three threads
 * downloads and decodes the picture, caches it, and posts the result back to the main thread.
 * deliver then passes the bitmap to the listener when one was given. Without a listener, it sets
 * the bitmap on the view, but only if the view's tag still names the same URL. loadImage and
 * display are other names for displayImage.
 */
package com.pritatra.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its URL in the background, scaled down to about the given size in pixels,
 * and shows it in the view (or hands it to the listener, which then shows it). Pictures stay in a
 * memory cache for the process.
 */
public class ImageLoader {

	public interface LoadResultListener {
		void onComplete(Bitmap bitmap);

		void onError();
	}

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * The cache is limited to 8 MiB, counted in bitmap bytes because sizeOf returns each bitmap's
	 * byte count, so large pictures push older ones out sooner.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LoadResultListener listener;

	public ImageLoader(Context context) {
		this(context, null);
	}

	public ImageLoader(Context context, LoadResultListener listener) {
		this.listener = listener;
	}

	public void displayImage(final String url, final ImageView view, final int size) {
		// Tagging the view with its latest URL lets deliver drop a slower, older download when the
		// view has since been given another picture, as happens in reused list rows.
		view.setTag(url);
		// The key joins URL and size, so the same picture requested at two sizes is cached twice.
		// A null URL skips the cache, and fetch then returns null, which reaches onError.
		Bitmap cached = url == null ? null : cache.get(url + "#" + size);
		if (cached != null) {
			deliver(url, view, cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, size);
				if (bitmap != null) {
					cache.put(url + "#" + size, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(url, view, bitmap);
					}
				});
			}
		});
	}

	public void loadImage(String url, ImageView view, int size) {
		displayImage(url, view, size);
	}

	public void display(String url, ImageView view, int size) {
		displayImage(url, view, size);
	}

	/**
	 * A null bitmap without a listener leaves the view as it was. With a listener, the tag is not
	 * checked.
	 */
	private void deliver(String url, ImageView view, Bitmap bitmap) {
		if (bitmap == null) {
			if (listener != null) {
				listener.onError();
			}
		} else if (listener != null) {
			listener.onComplete(bitmap);
		} else if (url.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
	}

	private static Bitmap fetch(String url, int size) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			byte[] data = read(url);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inSampleSize = 1;
			// Doubles the sample size while the longer side still reaches size at the next
			// halving. For example, 4000x3000 with size 500 goes 1, 2, 4, 8 (since 4000/8 = 500)
			// and stops at 8, because 4000/16 = 250 < 500; the result is decoded at about 500x375.
			// A size of 0 or less keeps the full size.
			while (size > 0 && Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= size) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] read(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try (InputStream in = conn.getInputStream()) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
