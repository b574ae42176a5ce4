/*
 * Decodes an incoming-call payload: a 4-byte little-endian call id, followed by the display name
 * block parsed from the same buffer position.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 呼入信息：呼叫ID与主叫的显示名称信息（共132字节）
 */
public class Struct_incoming_call_info {
	private int callId;
	private Struct_display_name_info display_name_info;

	/** 长度不足时返回 null */
	public static Struct_incoming_call_info parse(byte[] data) {
		// Needs 132 bytes, 4 for the id plus 128 for the names. A 131-byte payload gives null, and
		// any extra bytes are ignored.
		if (data == null || data.length < 4 + Struct_display_name_info.SIZE)
			return null;
		ByteBuffer b = StructBytes.wrap(data);
		Struct_incoming_call_info info = new Struct_incoming_call_info();
		info.callId = b.getInt();
		info.display_name_info = Struct_display_name_info.parse(b);
		return info;
	}

	public int getCallId() {
		return callId;
	}

	public Struct_display_name_info getDisplay_name_info() {
		return display_name_info;
	}
}
