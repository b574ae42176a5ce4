/*
 * Formats a date with the given pattern in the default locale, creating a new formatter on each
 * call.
 */
package com.lansato.sip.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 按格式转换时间，如 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String convert(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
