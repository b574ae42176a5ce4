/*
 * Carries the detail of one activity as a mutable bean: its content, picture, start and end dates,
 * sign-up window, sign-up count and statuses, comment settings and SummaryURL. All fields except
 * one are Strings that begin as null and pass through their setters and getters unchanged. The
 * dates are not parsed, so nothing here checks that a start comes before an end or that the
 * sign-up window fits the activity. AllowComment is a primitive boolean and so reads false until
 * it is set.
 */
package com.pritatra.entity;

public class SQHDDetailEntity {
	private String ActivityContent;
	private String ActivityEndDate;
	private String ActivityId;
	private String ActivityPic;
	private String ActivitySignUpEndDate;
	private String ActivitySignUpStartDate;
	private String ActivityStartDate;
	private String ActivityTtitle;
	private String SignUp;
	private String BeginStatus;
	private String SignUpStatus;
	/**
	 * SignUpNum is text: a count of 15 is held as "15" and must be parsed before any arithmetic.
	 */
	private String SignUpNum;
	/**
	 * IsComment is a String and AllowComment a boolean; they are separate fields, and no code here
	 * keeps them in agreement.
	 */
	private String IsComment;
	private boolean AllowComment;
	/**
	 * Because the getter uses the is prefix on a primitive boolean, JavaBean rules expose the
	 * property allowComment through isAllowComment rather than through a get method.
	 */
	public boolean isAllowComment() {
		return AllowComment;
	}
	public void setAllowComment(boolean allowComment) {
		AllowComment = allowComment;
	}
	/**
	 * Although it is declared after the AllowComment accessors, this is still an ordinary instance
	 * field that starts as null.
	 */
	private String SummaryURL;
	public String getActivityContent() {
		return ActivityContent;
	}
	public String getActivityEndDate() {
		return ActivityEndDate;
	}
	public String getActivityId() {
		return ActivityId;
	}
	public String getActivityPic() {
		return ActivityPic;
	}
	public String getActivitySignUpEndDate() {
		return ActivitySignUpEndDate;
	}
	public String getActivitySignUpStartDate() {
		return ActivitySignUpStartDate;
	}
	public String getActivityStartDate() {
		return ActivityStartDate;
	}
	public String getActivityTtitle() {
		return ActivityTtitle;
	}
	
	public String getSignUp() {
		return SignUp;
	}
	public String getSignUpNum() {
		return SignUpNum;
	}
	
	public void setActivityContent(String activityContent) {
		ActivityContent = activityContent;
	}
	public void setActivityEndDate(String activityEndDate) {
		ActivityEndDate = activityEndDate;
	}
	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}
	public void setActivityPic(String activityPic) {
		ActivityPic = activityPic;
	}
	public void setActivitySignUpEndDate(String activitySignUpEndDate) {
		ActivitySignUpEndDate = activitySignUpEndDate;
	}
	public void setActivitySignUpStartDate(String activitySignUpStartDate) {
		ActivitySignUpStartDate = activitySignUpStartDate;
	}
	public void setActivityStartDate(String activityStartDate) {
		ActivityStartDate = activityStartDate;
	}
	public void setActivityTtitle(String activityTtitle) {
		ActivityTtitle = activityTtitle;
	}
	
	public void setSignUp(String signUp) {
		SignUp = signUp;
	}
	public void setSignUpNum(String signUpNum) {
		SignUpNum = signUpNum;
	}
	public String getBeginStatus() {
		return BeginStatus;
	}
	public String getSignUpStatus() {
		return SignUpStatus;
	}
	public void setBeginStatus(String beginStatus) {
		BeginStatus = beginStatus;
	}
	public void setSignUpStatus(String signUpStatus) {
		SignUpStatus = signUpStatus;
	}
	public String getIsComment() {
		return IsComment;
	}
	public void setIsComment(String isComment) {
		IsComment = isComment;
	}
	public String getSummaryURL() {
		return SummaryURL;
	}
	public void setSummaryURL(String summaryURL) {
		SummaryURL = summaryURL;
	}

}
