/*
 * Serialises proxy settings into a 144-byte little-endian block: type and protocol ints, a 64-byte
 * IP and its port, then a 64-byte outbound proxy IP and its port.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 代理（注册）服务器：类型、传输协议、IP[64]、端口、出站代理IP[64]、出站代理端口
 */
public class Struct_proxy_info {
	private int type;
	private int protocol;
	private String ip;
	private int port;
	private String outboundproxy_ip;
	private int outboundproxy_port;

	public void setType(int type) {
		this.type = type;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setOutboundproxy_ip(String outboundproxy_ip) {
		this.outboundproxy_ip = outboundproxy_ip;
	}

	public void setOutboundproxy_port(int outboundproxy_port) {
		this.outboundproxy_port = outboundproxy_port;
	}

	public byte[] toBytes() {
		// 144 = 4 + 4 + 64 + 4 + 64 + 4. Adding or reordering a field means changing this size and
		// the native layout together.
		ByteBuffer b = StructBytes.allocate(144);
		b.putInt(type);
		b.putInt(protocol);
		StructBytes.putText(b, ip, 64);
		b.putInt(port);
		StructBytes.putText(b, outboundproxy_ip, 64);
		b.putInt(outboundproxy_port);
		return b.array();
	}
}
