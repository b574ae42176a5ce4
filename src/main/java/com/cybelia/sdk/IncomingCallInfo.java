/*
 * Holds an incoming call's id, caller display name and caller username. It can be copied from a
 * native struct or decoded from a 132-byte buffer. toBytes writes only the two 64-byte text
 * fields, 128 bytes in total, without the call id.
 */
package com.cybelia.sdk;

import com.lansato.sip.struct.Struct_incoming_call_info;
import com.lansato.sip.util.NumberByteUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class IncomingCallInfo implements Serializable {
	private int callId;
	/**
	 * displayName 主叫显示名称
	 */
	private String displayName;
	/**
	 * username 主叫sip账号
	 */
	private String username;
	
	public int getCallId() {
		return callId;
	}
	public void setCallId(int callId) {
		this.callId = callId;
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
	/**
	 * Copies the call id from the struct, and the name and username from its display-name info.
	 */
	public IncomingCallInfo(Struct_incoming_call_info info){
		callId = info.getCallId();
		displayName = info.getDisplay_name_info().getDisplayName();
		username = info.getDisplay_name_info().getUsername();
		
	}
	
	public IncomingCallInfo() {
	
	}
	/**
	 * Returns null for any length other than 132 and for any exception while decoding. Bytes 0–3
	 * hold the id, read by NumberByteUtil.bs2int. Bytes 4–67 hold the display name as UTF-8, and
	 * bytes 68–131 hold the username in the platform default charset. trim removes the zero
	 * padding, since it strips every char at or below a space, NUL included.
	 */
	public static IncomingCallInfo parse(byte[] data) {
		if (data.length != 132) {
			return null;
		}
		try {
			IncomingCallInfo info = new IncomingCallInfo();
			byte[] len = new byte[4];
			System.arraycopy(data, 0, len, 0, 4);
			info.setCallId(NumberByteUtil.bs2int(len));
			byte[] displayNameBuf = new byte[64];
			System.arraycopy(data, 4, displayNameBuf, 0, 64);
			byte[] usernameBuf = new byte[64];
			System.arraycopy(data, 68, usernameBuf, 0, 64);
			info.setDisplayName(new String(displayNameBuf,"UTF-8").trim());
			info.setUsername(new String(usernameBuf).trim());
			return info;
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Each string is cut to at most 64 bytes, which can split a multi-byte UTF-8 character, and
	 * shorter strings are zero-padded. A null displayName or username throws NullPointerException.
	 */
	public byte[] toBytes() {
		byte[] displayNameBuf = new byte[64];
		byte[] usernameBuf = new byte[64];
		byte[] buf = new byte[128];
		byte[] bs = null;
		try {
			bs = displayName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			bs = displayName.getBytes();
		}
		System.arraycopy(bs, 0, displayNameBuf, 0, Math.min(bs.length, 64));
		bs = username.getBytes();
		System.arraycopy(bs, 0, usernameBuf, 0, Math.min(bs.length, 64));
		System.arraycopy(displayNameBuf, 0, buf, 0, 64);
		System.arraycopy(usernameBuf, 0, buf, 64, 64);
		return buf;
	}
	
}
