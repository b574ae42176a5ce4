/*
 * Carries one service phone entry (a picture URL, the number and its type) as Strings that start
 * as null and are stored and returned unchanged.
 */
package com.pritatra.entity;

public class ServiceTelInfoEntity {
  private String  	picUrl;
  private String serviceTel;
  private String serviceTelType;
public String getPicUrl() {
	return picUrl;
}
public String getServiceTel() {
	return serviceTel;
}
public String getServiceTelType() {
	return serviceTelType;
}
public void setPicUrl(String picUrl) {
	this.picUrl = picUrl;
}
public void setServiceTel(String serviceTel) {
	this.serviceTel = serviceTel;
}
public void setServiceTelType(String serviceTelType) {
	this.serviceTelType = serviceTelType;
}


}
