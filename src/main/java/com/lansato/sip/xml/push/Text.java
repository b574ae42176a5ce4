/*
 * Holds one text item's attributes as raw strings, with describe being the element text. Only
 * describe, desc and href have getters; color, font, size, pos and action are write-only here.
 */
package com.lansato.sip.xml.push;

/**
 * 推送消息中的文字（XML属性；describe 为元素的文本）
 */
public class Text {

	private String describe;
	private String color;
	private String font;
	/**
	 * size is kept as a string, not a number.
	 */
	private String size;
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

	public void setColor(String color) {
		this.color = color;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public void setSize(String size) {
		this.size = size;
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
