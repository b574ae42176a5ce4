/*
 * Decodes a registration-state payload: a 4-byte little-endian result code, then up to 128 bytes
 * of domain text cut at the first NUL.
 */
package com.lansato.sip.struct;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 注册状态：结果（0 失败，1 成功，2 取消注册，3 正在注册）与域名[128]，如 "sip:host:5060"
 */
public class Struct_reg_state implements Serializable {
	private int res;
	private String domain;

	/**
	 * Reads from the start of data; any bytes after the domain field are ignored.
	 */
	public static Struct_reg_state parse(byte[] data) {
		ByteBuffer b = StructBytes.wrap(data);
		Struct_reg_state state = new Struct_reg_state();
		state.res = b.getInt();
		state.domain = StructBytes.getText(b, 128);
		return state;
	}

	public int getRes() {
		return res;
	}

	public String getDomain() {
		return domain;
	}
}
