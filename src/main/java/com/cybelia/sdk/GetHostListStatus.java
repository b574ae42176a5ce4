/*
 * Defines three failure codes, 0 to 2, for a host-list request.
 */
package com.cybelia.sdk;

public class GetHostListStatus {
	public static int HOSTLIST_FAILUNKNOWN = 1;
	/**
	 * 用户名为空
	 */
	public static int HOSTLIST_USERNAMENULL = 2;
	public static int HOSTLIST_FAIL=0;
}
