/*
 * Groups the messages for one recipient. getMessages returns the live list, so changes made by a
 * caller alter this destination.
 */
package com.lansato.sip.xml.push;

import java.util.ArrayList;

/**
 * 推送XML中的一个接收者（who）及发给他的消息
 */
public class Destination {

	private String who;
	private final ArrayList<Message> messages = new ArrayList<Message>();

	public void setWho(String who) {
		this.who = who;
	}

	public void addMessage(Message message) {
		messages.add(message);
	}

	public ArrayList<Message> getMessages() {
		return messages;
	}
}
