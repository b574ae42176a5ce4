/*
 * Plain holder for one instant-message peer, identified by the pair of username and domain, with a
 * check flag that can be read.
 */
package com.lansato.sip.adapter.item;

/**
 * 即时消息的会话对象（用户名@域名）
 */
public class IM_Contacts {

	private String username;
	private String domain;
	private boolean checkFlag;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}
}
