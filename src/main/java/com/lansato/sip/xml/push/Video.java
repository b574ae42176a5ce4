/*
 * Holds one video's attributes as strings, with describe being the element text. describe, src,
 * desc and href are readable; pos is write-only.
 */
package com.lansato.sip.xml.push;

/**
 * 推送消息中的视频（XML属性；describe 为元素的文本）
 */
public class Video {

	private String describe;
	/**
	 * src is stored as given; nothing here checks it.
	 */
	private String src;
	private String desc;
	private String pos;
	private String href;

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
