/*
 * Carries one activity record as eleven String fields, each with a plain getter and setter and no
 * validation or conversion. Dates, the sign-up count and the status stay as text, so any
 * comparison or arithmetic needs parsing by the caller. Every field is null until set.
 */
package com.pritatra.entity;

public class ActivityEntity {
	
	private String ActivityEndDate;
	private String ActivityId;
	private String ActivityPic;
	/**
	 * Sign-up start and end dates are kept apart from the activity's own start and end dates.
	 * Nothing here checks that one range lies inside the other, or that a start comes before its
	 * end.
	 */
	private String ActivitySignUpEndDate;
	private String ActivitySignUpStartDate;
	private String ActivityStartDate;
	private String ActivityTtitle;
	private String ActivityType;
	private String PublishDate;
	/**
	 * Held as text, so a value like "12" must be parsed before counting or comparing. An unset
	 * count reads as null rather than zero.
	 */
	private String SignUpNum;
	private String SignUpStatus;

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

	public String getActivityType() {
		return ActivityType;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public String getSignUpNum() {
		return SignUpNum;
	}

	public String getSignUpStatus() {
		return SignUpStatus;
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

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public void setSignUpNum(String signUpNum) {
		SignUpNum = signUpNum;
	}

	public void setSignUpStatus(String signUpStatus) {
		SignUpStatus = signUpStatus;
	}
	

}
