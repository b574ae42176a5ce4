package com.lansato.sip.adapter.item;

import java.io.Serializable;

/**
 * 告警记录（alarm 表的一行）
 */
public class AlarmLog implements Serializable {

	private int id;
	private int alarmtype;
	private String alarmuri;
	private String publishuri;
	private long starttime;
	private long endtime;
	private String result;
	private String remarks;
	private int tomanager;
	private int read;
	private long recivetime;
	private boolean checkFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
