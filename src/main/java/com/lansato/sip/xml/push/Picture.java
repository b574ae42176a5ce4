/*
 * Holds one picture's attributes as raw strings, with describe holding the element text. Only
 * describe, src, desc and href can be read back; type, width, height, pos and action have setters
 * only.
 */
package com.lansato.sip.xml.push;

/**
 * 推送消息中的图片（XML属性；describe 为元素的文本）
 */
public class Picture {

	private String describe;
	private String type;
	private String src;
	/**
	 * width and height stay as unparsed strings, so any numeric conversion is left to the reader.
	 */
	private String width;
	private String height;
	private String pos;
	private String desc;
	private String action;
	private String href;

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
