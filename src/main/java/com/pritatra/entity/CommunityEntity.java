/*
 * Holds one community project record as twelve String fields with a getter and setter for each,
 * including the coordinates kept in PosX and PoxY. Values are stored as given, with no parsing or
 * checks, and unset fields read as null.
 */
package com.pritatra.entity;

public class CommunityEntity {
	private String ProjectId;
	private String ProjectName;
	private String QuestionUrl;
	private String ServiceTel;
	/**
	 * Coordinates are held as text, so callers must parse them before any numeric use.
	 */
	private String PosX;
	private String PoxY;
	private String CityId;
	private String IdentityType;
	private String IdentityTypeName;
	private String IdentityId;
	private String RoomId;
	public String getBulidingId() {
		return BulidingId;
	}

	public String getCityId() {
		return CityId;
	}

	public String getIdentityId() {
		return IdentityId;
	}

	public String getIdentityType() {
		return IdentityType;
	}

	public String getIdentityTypeName() {
		return IdentityTypeName;
	}

	public String getPosX() {
		return PosX;
	}

	public String getPoxY() {
		return PoxY;
	}

	public String getProjectId() {
		return ProjectId;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public String getQuestionUrl() {
		return QuestionUrl;
	}

	public String getRoomId() {
		return RoomId;
	}

	public String getServiceTel() {
		return ServiceTel;
	}

	/**
	 * Writes its argument into RoomId, the same field setRoomId writes, whatever the parameter
	 * name suggests; either call leaves the same state.
	 */
	public void RoomId(String projectName) {
		RoomId = projectName;
	}

	public void setBulidingId(String bulidingId) {
		BulidingId = bulidingId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	public void setIdentityId(String identityId) {
		IdentityId = identityId;
	}

	public void setIdentityType(String identityType) {
		IdentityType = identityType;
	}

	public void setIdentityTypeName(String identityTypeName) {
		IdentityTypeName = identityTypeName;
	}

	public void setPosX(String posX) {
		PosX = posX;
	}

	public void setPoxY(String poxY) {
		PoxY = poxY;
	}

	public void setProjectId(String projectId) {
		ProjectId = projectId;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public void setQuestionUrl(String questionUrl) {
		QuestionUrl = questionUrl;
	}

	public void setRoomId(String roomId) {
		RoomId = roomId;
	}

	public void setServiceTel(String serviceTel) {
		ServiceTel = serviceTel;
	}

	/**
	 * Declared after the methods that use it; Java resolves fields anywhere in the class body, so
	 * this placement has no effect.
	 */
	private String BulidingId;

}
