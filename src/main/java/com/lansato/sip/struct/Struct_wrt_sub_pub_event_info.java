/*
 * Serializes a subscribe/publish event. Four fixed text fields (128 + 64 + 64 + 64 bytes) come
 * first, then expires and contentsize as ints, then the content as UTF-8 bytes.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 订阅/发布事件：对象URI[128]、事件名[64]、内容类型[64]、子类型[64]、有效期（秒）、内容长度，其后为内容
 */
public class Struct_wrt_sub_pub_event_info {
	private String presentity;
	private String eventname;
	private String type;
	private String subtype;
	private int expires;
	private int contentsize;
	private String content;

	public void setPresentity(String presentity) {
		this.presentity = presentity;
	}

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setExpires(int expires) {
		this.expires = expires;
	}

	public void setContentsize(int contentsize) {
		this.contentsize = contentsize;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte[] toBytes() {
		byte[] body = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
		// 328 = 128 + 3 × 64 + 2 × 4 header bytes; a null content adds nothing, while "ab" gives
		// 330.
		ByteBuffer b = StructBytes.allocate(328 + body.length);
		StructBytes.putText(b, presentity, 128);
		StructBytes.putText(b, eventname, 64);
		StructBytes.putText(b, type, 64);
		StructBytes.putText(b, subtype, 64);
		b.putInt(expires);
		// contentsize is written as set, apart from the body length computed above.
		b.putInt(contentsize);
		b.put(body);
		return b.array();
	}
}
