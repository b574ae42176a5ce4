package com.pritatra.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Encodes a picture for upload as Base64 text: the file's bytes when the file exists, otherwise the
 * bitmap compressed in the named format (JPEG unless it names PNG).
 */
public class Base64Utils {

	public static String encode(String filePath, Bitmap bitmap, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			File file = filePath == null ? null : new File(filePath);
			if (file != null && file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				}
			} else if (bitmap != null) {
				boolean png = format != null && format.toLowerCase().contains("png");
				bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String encodeImage(String filePath, Bitmap bitmap, String format) {
		return encode(filePath, bitmap, format);
	}

	public static String encodeBitmap(String filePath, Bitmap bitmap, String format) {
		return encode(filePath, bitmap, format);
	}
}
