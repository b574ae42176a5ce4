/*
 * Carries a ladder result in ladderStatus: 1 for success, 0 for failure.
 */
package com.cybelia.sdk;

/**
 * 开梯返回状态
 */
public class LadderStatus {
	public int ladderStatus;
	public static int LADDERSTATUS_LADDERSUCCESS = 1;
	public static int LADDERSTATUS_LADDERINGFAILED = 0;
}
