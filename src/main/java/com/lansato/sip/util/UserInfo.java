/*
 * Plain holder of a username and a domain as public mutable fields.
 */
package com.lansato.sip.util;

/**
 * 聊天对象的用户名与域名
 */
public class UserInfo {
	public String username;
	public String domain;
}
