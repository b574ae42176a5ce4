/*
 * Carries one service team member's photo URL, role type, service type, phone number and user name
 * as Strings that start as null and pass through setters and getters unchanged.
 */
package com.pritatra.entity;

public class ServiceTeamItemEntity {
	private String photoUrl;
	private String roleType;
	private String serviceType;
	/**
	 * Because telNo is a String, leading zeros and a plus sign are kept.
	 */
	private String telNo;
	private String userName;
	public String getPhotoUrl() {
		return photoUrl;
	}
	public String getRoleType() {
		return roleType;
	}
	public String getServiceType() {
		return serviceType;
	}
	public String getTelNo() {
		return telNo;
	}
	public String getUserName() {
		return userName;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
