/*
 * Builds the 196-byte friend record: displayname, username and domain each fill a 64-byte text
 * field, then status follows as one int (3 × 64 + 4 = 196).
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 好友：显示名称[64]、用户名[64]、域名[64]、状态
 */
public class Struct_wrt_friend_info {
	private String displayname;
	private String username;
	private String domain;
	private int status;

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public byte[] toBytes() {
		ByteBuffer b = StructBytes.allocate(196);
		StructBytes.putText(b, displayname, 64);
		StructBytes.putText(b, username, 64);
		StructBytes.putText(b, domain, 64);
		b.putInt(status);
		return b.array();
	}
}
