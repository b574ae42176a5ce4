/*
 * Packs an answer request into 8 bytes, callid then type; both are fixed at construction and have
 * no setters.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 接听：呼叫ID与接听方式
 */
public class Struct_wrt_holdon {
	private int callid;
	private int type;

	public Struct_wrt_holdon(int callid, int type) {
		this.callid = callid;
		this.type = type;
	}

	public byte[] toBytes() {
		ByteBuffer b = StructBytes.allocate(8);
		b.putInt(callid);
		b.putInt(type);
		return b.array();
	}
}
