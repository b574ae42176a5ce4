/*
 * Carries one comment in a list: its text, date, row number and the commenter's name and icon. All
 * are Strings that start as null and are stored and returned unchanged.
 */
package com.pritatra.entity;

public class SQHDXQListItemEntity {
	private String commentContext;
	private String commentDate;
	private String rowNumber;
	public String getRowNumber() {
		return rowNumber;
	}

	/**
	 * this. is required because the parameter has the same name as the field.
	 */
	public void setRowNumber(String rowNumber) {
		this.rowNumber = rowNumber;
	}

	/**
	 * Declaring fields between methods has no effect; each one is still a null-initialised
	 * instance field.
	 */
	private String userIcon;
	private String userName;

	public String getCommentContext() {
		return commentContext;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setCommentContext(String commentContext) {
		this.commentContext = commentContext;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
