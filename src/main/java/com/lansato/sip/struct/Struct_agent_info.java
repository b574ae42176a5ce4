/*
 * Serialises the agent name and version as two fixed text fields for the native layer.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 用户代理：名称[64]、版本[64]
 */
public class Struct_agent_info {
	private String agentName;
	private String version;

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public byte[] toBytes() {
		// 128 bytes is exactly the two 64-byte fields. Text longer than 63 UTF-8 bytes is cut so
		// that each field keeps a NUL.
		ByteBuffer b = StructBytes.allocate(128);
		StructBytes.putText(b, agentName, 64);
		StructBytes.putText(b, version, 64);
		return b.array();
	}
}
