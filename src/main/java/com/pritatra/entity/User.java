/*
 * Carries a user's email, OpenID, password, security code, phone number and user name as String
 * fields. Each is null until set and is returned exactly as stored.
 */
package com.pritatra.entity;

public class User {
	private String EMail;//邮箱
	private String OpenID;
	/**
	 * Password and SecurityCode are stored as given; this class does no hashing, comparison or
	 * format check.
	 */
	private String Password;//密码
	private String SecurityCode;//校验码
	/**
	 * TelNo is text, so leading zeros and a plus sign are kept.
	 */
	private String TelNo;//手机号
	private String UserName;//用户名
	
	public String getEMail() {
		return EMail;
	}
	public String getOpenID() {
		return OpenID;
	}
	public String getPassword() {
		return Password;
	}
	public String getSecurityCode() {
		return SecurityCode;
	}
	public String getTelNo() {
		return TelNo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setEMail(String eMail) {
		EMail = eMail;
	}
	public void setOpenID(String openID) {
		OpenID = openID;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public void setSecurityCode(String securityCode) {
		SecurityCode = securityCode;
	}
	public void setTelNo(String telNo) {
		TelNo = telNo;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	


}
