/*
 * Carries one connection state in status. Codes 0 to 3 cover login and logout, and codes 4 to 8
 * cover registration states.
 */
package com.cybelia.sdk;

/**
 * 连接状态
 */
public class ConnectionStatus {
	/**
	 * 连接状态
	 */
	public int status;

	public static int STATUS_LOGINING = 0;

	public static int STATUS_LOGIN_SUCESS = 1;

	public static int STATUS_LOGIN_FAILED = 2;

	public static int STATUS_LOGOUT = 3;
	/**
	 * 注册中
	 */
	public static int STATUS_REGISTING = 4;
	/**
	 * 注册成功
	 */
	public static int STATUS_REGIST_SUCESS = 5;
	/**
	 * 注册失败
	 */
	public static int STATUS_REGIST_FAILED = 6;
	/**
	 * 注销成功
	 */
	public static int STATUS_REGIST_EXIT = 7;
	/**
	 * 未注册
	 */
	public static int STATUS_REGIST_NO = 8;
}
