package com.pritatra.helper;

import java.util.HashMap;
import java.util.Map;

/** Cleans server text: a missing value or the text "null" becomes "". */
public class StringHelper {
	/** Values of the list being read, shared so that repeated texts are kept once. */
	private static final Map<String, String> values = new HashMap<String, String>();

	public static String clean(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	public static String normalize(String s) {
		String v = clean(s).trim();
		String known = values.get(v);
		if (known == null) {
			values.put(v, v);
			known = v;
		}
		return known;
	}

	/** Forgets the shared values once their screen closes. */
	public static void reset() {
		values.clear();
	}
}
