/*
 * Holds the fields of one alarm record behind plain getters and setters, with no validation or
 * defaults beyond Java's zero and null. It implements Serializable, so an instance can be written
 * with Java serialization.
 */
package com.lansato.sip.xml.alarm;

import java.io.Serializable;

/**
 * 一条告警推送（由 AlarmDomServer 从XML解析）
 */
public class AlarmXML implements Serializable {

	private int alarmtype;
	private String alarmuri;
	private String publishuri;
	/**
	 * starttime and endtime are plain longs; nothing here converts or compares them, so an endtime
	 * before starttime is accepted.
	 */
	private long starttime;
	private long endtime;
	private String result;
	private String remarks;
	/**
	 * tomanager is stored exactly as given; no range is enforced.
	 */
	private int tomanager;

	public int getAlarmtype() {
		return alarmtype;
	}

	public void setAlarmtype(int alarmtype) {
		this.alarmtype = alarmtype;
	}

	public String getAlarmuri() {
		return alarmuri;
	}

	public void setAlarmuri(String alarmuri) {
		this.alarmuri = alarmuri;
	}

	public String getPublishuri() {
		return publishuri;
	}

	public void setPublishuri(String publishuri) {
		this.publishuri = publishuri;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getTomanager() {
		return tomanager;
	}

	public void setTomanager(int tomanager) {
		this.tomanager = tomanager;
	}
}
