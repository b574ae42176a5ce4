/*
 * Serialises a transfer request into 200 bytes: the call id, a 64-byte target username, then a
 * 132-byte direct-call block.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 呼叫转移：呼叫ID、转移目标用户名[64]，或直接呼叫的目标信息
 */
public class Struct_transfer_call_info {
	private int callid;
	private String username;
	private Struct_direct_call_info callinfo;

	public void setCallid(int callid) {
		this.callid = callid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCallinfo(Struct_direct_call_info callinfo) {
		this.callinfo = callinfo;
	}

	public byte[] toBytes() {
		ByteBuffer b = StructBytes.allocate(4 + 64 + Struct_direct_call_info.SIZE);
		b.putInt(callid);
		StructBytes.putText(b, username, 64);
		// With no direct-call info the last 132 bytes stay zero, since allocate fills the buffer
		// with zeros.
		if (callinfo != null) {
			b.put(callinfo.toBytes());
		}
		return b.array();
	}
}
