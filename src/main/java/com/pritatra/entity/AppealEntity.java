/*
 * Holds one appeal as six String fields with plain accessors. Every field starts as an empty
 * string, so getters return "" rather than null until set, though a setter given null stores null.
 */
package com.pritatra.entity;

public class AppealEntity 
{
	
	private String appealId = "";
	private String appealContext = "";
	private String createDate = "";
	private String appealStatus = "";
	private String appealTypePic = "";
	/**
	 * Kept as text like the other fields; no accessor turns it into a boolean.
	 */
	private String isComment = "";


	public String getAppealContext() {
		return appealContext;
	}

	public String getAppealId() {
		return appealId;
	}

	public String getAppealStatus() {
		return appealStatus;
	}

	public String getAppealTypePic() {
		return appealTypePic;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setAppealContext(String appealContext) {
		this.appealContext = appealContext;
	}

	public void setAppealId(String appealId) {
		this.appealId = appealId;
	}

	public void setAppealStatus(String appealStatus) {
		this.appealStatus = appealStatus;
	}

	public void setAppealTypePic(String appealTypePic) {
		this.appealTypePic = appealTypePic;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

}
