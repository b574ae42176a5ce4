package com.pritatra.ui;

import java.util.Comparator;

/** Orders account periods (e.g. "2015-03") oldest first; equal periods are one group. */
public class AccountPeriodComparator implements Comparator<String> {
	public AccountPeriodComparator(CFJFDetailArrearsActivity activity) {
	}

	@Override
	public int compare(String a, String b) {
		return a.compareTo(b);
	}
}
