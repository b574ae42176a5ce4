/*
 * Carries an unlock result in unlockStatus: 1 for success, 0 for failure.
 */
package com.cybelia.sdk;

/**
 * 开锁返回状态
 */
public class UnlockStatus {
	public int unlockStatus;
	public static int UNLOCKSTATUS_UNLOCKSUCCESS = 1;
	public static int UNLOCKSTATUS_UNLOCKINGFAILED = 0;
}
