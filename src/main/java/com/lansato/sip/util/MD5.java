/*
 * Delegates entirely to MD5Object.encrypt and returns its string unchanged.
 */
package com.lansato.sip.util;

import com.lansato.sip.http.MD5Object;

/**
 * 文件名用的MD5摘要（与 {@link MD5Object#encrypt} 相同）
 */
public class MD5 {

	public static String encode(String text) {
		return MD5Object.encrypt(text);
	}
}
