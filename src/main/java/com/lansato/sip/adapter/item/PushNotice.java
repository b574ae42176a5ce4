/*
 * Holds one stored push notice: row id, message id, user type, message type, title, time, read
 * mark and check flag, plus separate lists of text, picture and video contents. The three lists
 * are created once and returned by reference, so adding to a returned list changes this notice.
 */
package com.lansato.sip.adapter.item;

import java.util.ArrayList;

/**
 * 推送通知（push_notices 表的一行及其文本、图片、视频内容）
 */
public class PushNotice {

	private int id;
	private int messageid;
	private String usertype;
	private int messagetype;
	private String title;
	private long time;
	private boolean markRead;
	private boolean checkFlag;
	/**
	 * These lists are final and never replaced, so a list fetched earlier stays the same object
	 * for as long as the notice exists.
	 */
	private final ArrayList<String> textContents = new ArrayList<String>();
	private final ArrayList<String> pictureContents = new ArrayList<String>();
	private final ArrayList<String> videoContents = new ArrayList<String>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setMarkRead(boolean markRead) {
		this.markRead = markRead;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}

	public ArrayList<String> getTextContents() {
		return textContents;
	}

	public ArrayList<String> getPictureContents() {
		return pictureContents;
	}

	public ArrayList<String> getVideoContents() {
		return videoContents;
	}
}
