package com.pritatra.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Loads, scales and compresses the pictures the user picks or takes. */
public class BitmapUtils {
	/** Longest side of a picture kept for upload. */
	private static final int MAX_SIDE = 800;
	/** Size in bytes a compressed picture stays under. */
	private static final int MAX_BYTES = 100 * 1024;

	private final Activity activity;

	public BitmapUtils(Activity activity) {
		this.activity = activity;
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Decodes the picture behind the uri, sampled down until its longer side is about size dp. */
	public static Bitmap decodeUri(Context context, Uri uri, int size) {
		int required = (int) (size * context.getResources().getDisplayMetrics().density);
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, opts);
			}
			opts.inSampleSize = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= required) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			try (InputStream in = context.getContentResolver().openInputStream(uri)) {
				return BitmapFactory.decodeStream(in, null, opts);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Scales the bitmap down so that its longer side is at most MAX_SIDE pixels. */
	public static Bitmap resize(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
				bitmap.getHeight() * MAX_SIDE / side, true);
	}

	/** Re-encodes the bitmap as JPEG, lowering the quality until it is under MAX_BYTES. */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = resize(bitmap);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Scales the bitmap to fit the screen width; a null bitmap is returned unchanged. */
	public Bitmap toDisplayBitmap(Bitmap bitmap) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		if (bitmap == null || bitmap.getWidth() <= width) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
	}
}
