/*
 * Holds one stored push message: row id, sender name, text, date, read value, content type,
 * source, description, link, session type, media type, a cache path and a check flag. Every field
 * is set through its own setter, and only some of them have getters here.
 */
package com.lansato.sip.adapter.item;

/**
 * 一条推送消息（msgs 表的一行）
 */
public class Push_Msg {

	/**
	 * The row id is a string, as it is in IM_Msg.
	 */
	private String auto_id;
	private String name;
	private String text;
	private String date;
	private int read;
	private String type;
	private String src;
	private String desc;
	private String href;
	private int sessionType;
	/**
	 * media_type is stored separately from type. Both are free strings, and no set of allowed
	 * values is checked here.
	 */
	private String media_type;
	private String src_cachePath;
	private boolean checkFlag;

	public String getAuto_id() {
		return auto_id;
	}

	public void setAuto_id(String auto_id) {
		this.auto_id = auto_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public String getMedia_type() {
		return media_type;
	}

	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	public void setSrc_cachePath(String src_cachePath) {
		this.src_cachePath = src_cachePath;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}
}
