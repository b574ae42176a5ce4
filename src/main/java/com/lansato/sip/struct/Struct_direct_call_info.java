/*
 * Serialises a direct-call target as two 64-byte text fields followed by a 4-byte little-endian
 * port.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 直接呼叫（不经代理服务器）：用户名[64]、IP[64]、端口
 */
public class Struct_direct_call_info {
	/**
	 * 132 = 64 + 64 + 4. Struct_transfer_call_info reserves this many bytes for an embedded copy.
	 */
	static final int SIZE = 132;

	private String username;
	private String ip;
	private int port;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public byte[] toBytes() {
		ByteBuffer b = StructBytes.allocate(SIZE);
		StructBytes.putText(b, username, 64);
		StructBytes.putText(b, ip, 64);
		b.putInt(port);
		return b.array();
	}
}
