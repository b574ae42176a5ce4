/*
 * Display name and username as two 64-byte NUL-padded fields, read from and written to bytes in
 * the same order. parse reads from the buffer's current position and advances it.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 显示名称[64]与SIP用户名[64]
 */
public class Struct_display_name_info {
	static final int SIZE = 128;

	private String displayName;
	private String username;

	static Struct_display_name_info parse(ByteBuffer b) {
		Struct_display_name_info info = new Struct_display_name_info();
		// A short buffer gives a shorter or empty text instead of an error, because getText reads
		// only the bytes that remain.
		info.displayName = StructBytes.getText(b, 64);
		info.username = StructBytes.getText(b, 64);
		return info;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public byte[] toBytes() {
		ByteBuffer b = StructBytes.allocate(SIZE);
		StructBytes.putText(b, displayName, 64);
		StructBytes.putText(b, username, 64);
		return b.array();
	}
}
