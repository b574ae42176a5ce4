/*
 * One pushed message. content is typed as Object, so readers must check its class before casting,
 * and it may be null.
 */
package com.lansato.sip.xml.push;

/**
 * 推送的一条消息：类型（notice/advert）、时间和内容（{@link Text}、{@link Picture}、{@link Video} 或 null）
 */
public class Message {

	private String type;
	private long time;
	private Object content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
