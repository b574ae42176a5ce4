/*
 * Plain holder for one stored contact: row id, name, username, display name, a pinyin string and a
 * friend flag, each set through its own setter.
 */
package com.lansato.sip.adapter.item;

/**
 * 联系人（contacts 表的一行）
 */
public class MyContacts {

	/**
	 * The row id is held as a string here.
	 */
	private String auto_id;
	private String name;
	private String username;
	private String displayname;
	private String pinyin;
	private boolean firend;

	public void setAuto_id(String auto_id) {
		this.auto_id = auto_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setFirend(boolean firend) {
		this.firend = firend;
	}
}
