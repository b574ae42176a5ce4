package com.pritatra.model;

/** One feedback entry of an appeal: who wrote what and when. */
public class FeedbackEntity {
	private String context;
	private String date;
	private String userName;

	public String getContext() { return context; }
	public void setContext(String context) { this.context = context; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
}
