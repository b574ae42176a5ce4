package com.pritatra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
	/**
	 * The first time minus the second, in milliseconds, both read in the given pattern; negative
	 * when the first is earlier. Text that does not parse gives 0.
	 */
	public static long getTimeDiff(String first, String second, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			return format.parse(first).getTime() - format.parse(second).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
