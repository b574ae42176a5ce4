/*
 * Converts an instant message to and from bytes. The layout is a 144-byte header of four ints plus
 * a 128-byte url field, followed by the message text. parse reads that layout back, and toBytes
 * writes it with the text encoded as UTF-8.
 */
package com.lansato.sip.struct;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 即时消息：聊天窗口ID、用户数据、消息状态（2 已送达，3 未送达）、消息长度、URL[128]，其后为消息正文
 */
public class Struct_wrt_instant_message implements Serializable {
	private int chatroomptr;
	private int userdata;
	private int msgstatus;
	private int msglen;
	private String url;
	private String msg;

	/** 长度不足时返回 null */
	public static Struct_wrt_instant_message parse(byte[] data) {
		// 144 = 4 ints × 4 bytes + 128 bytes of url, so any shorter array can't hold the header.
		if (data == null || data.length < 144)
			return null;
		ByteBuffer b = StructBytes.wrap(data);
		Struct_wrt_instant_message message = new Struct_wrt_instant_message();
		message.chatroomptr = b.getInt();
		message.userdata = b.getInt();
		message.msgstatus = b.getInt();
		message.msglen = b.getInt();
		message.url = StructBytes.getText(b, 128);
		// msg is built from all bytes left after the header; msglen is not used to bound it.
		message.msg = StructBytes.rest(b);
		return message;
	}

	public void setChatroomptr(int chatroomptr) {
		this.chatroomptr = chatroomptr;
	}

	public void setUserdata(int userdata) {
		this.userdata = userdata;
	}

	public int getMsgstatus() {
		return msgstatus;
	}

	public void setMsglen(int msglen) {
		this.msglen = msglen;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] toBytes() {
		byte[] text = msg == null ? new byte[0] : msg.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = StructBytes.allocate(144 + text.length);
		b.putInt(chatroomptr);
		b.putInt(userdata);
		// msgstatus has no setter, so it is 0 on a new object, or the value that parse read.
		b.putInt(msgstatus);
		b.putInt(msglen);
		StructBytes.putText(b, url, 128);
		b.put(text);
		return b.array();
	}
}
