/*
 * Carries one call-control state in callStatus, whose values are the static codes 0 to 7 declared
 * here.
 */
package com.cybelia.sdk;

/**
 * 通话控制状态
 */
public class CallStatus {
	public int callStatus;
	public static int CALLSTATUS_CALLING = 1;
	public static int CALLSTATUS_CALLINGFAILED = 2;
	public static int CALLSTATUS_CALLOVER = 3;
	public static int CALLSTATUS_HOLDON = 0;
	public static int CALLSTATUS_CALL_OUT_ANSWERED = 4;
	public static int CALLSTATUS_CALL_OUT_NOANSWERED = 5;
	/**
	 * 恢复通话
	 */
	public static int CALLSTATUS_RECOVERONECALL = 6;
	/**
	 * 通话hold
	 */
	public static int CALLSTATUS_PAUSEALLCALL = 7;

}
