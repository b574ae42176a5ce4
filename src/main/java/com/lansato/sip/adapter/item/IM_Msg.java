/*
 * Plain holder for one stored instant message, filled field by field through setters: row id, peer
 * name and domain, text, date, read value, session type and send state.
 */
package com.lansato.sip.adapter.item;

/**
 * 一条即时消息（im_msgs 表的一行）
 */
public class IM_Msg {

	/**
	 * The row id is held as a string, not an int.
	 */
	private String auto_id;
	private String name;
	private String domain;
	private String text;
	private String date;
	private int read;
	private int sessionType;
	private int send_state;

	public void setAuto_id(String auto_id) {
		this.auto_id = auto_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDomain(String domain) {
		this.domain = domain;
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

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public void setSend_state(int send_state) {
		this.send_state = send_state;
	}
}
