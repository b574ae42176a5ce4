/*
 * Serialises SIP credentials into a fixed 192-byte block of three 64-byte text fields, in the
 * order username, userid, password.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * SIP认证信息：用户名[64]、用户ID[64]、密码[64]
 */
public class Struct_auth_info {
	private String username;
	private String userid;
	private String password;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte[] toBytes() {
		ByteBuffer b = StructBytes.allocate(192);
		StructBytes.putText(b, username, 64);
		StructBytes.putText(b, userid, 64);
		// A null field is written as all NUL bytes instead of failing.
		StructBytes.putText(b, password, 64);
		return b.array();
	}
}
