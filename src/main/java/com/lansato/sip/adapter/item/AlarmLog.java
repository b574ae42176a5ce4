/*
 * Holds one stored alarm: the fields inherited from the alarm XML type, plus the row id, read
 * value, receive time and a check flag.
 */
package com.lansato.sip.adapter.item;

import com.lansato.sip.xml.alarm.AlarmXML;

/**
 * 告警记录（alarm 表的一行）：收到的告警各项，加上行号、已读、接收时间
 */
public class AlarmLog extends AlarmXML {

	private int id;
	private int read;
	private long recivetime;
	private boolean checkFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public long getRecivetime() {
		return recivetime;
	}

	public void setRecivetime(long recivetime) {
		this.recivetime = recivetime;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}
}
