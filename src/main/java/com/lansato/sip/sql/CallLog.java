/*
 * Plain holder for one stored call record: row id, username, number, date string and an int type.
 * The id can be set but has no getter here.
 */
package com.lansato.sip.sql;

/**
 * 通话记录（recentCall 表的一行）
 */
public class CallLog {

	private int auto_id;
	private String username;
	private String number;
	private String date;
	private int type;

	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
