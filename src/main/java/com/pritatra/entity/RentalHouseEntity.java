/*
 * Carries one row of a rental-listing list as a mutable bean of String fields, all null until set.
 * Each setter stores its argument as is, and each getter returns it. It shares LeaseInfoId,
 * LeaseTtitle, Rent and the three tag slots with the detail bean. It adds list values such as
 * RowNumber, LeasePics, PublishDate and PublishStatus and leaves out the contact and location
 * fields.
 */
package com.pritatra.entity;

public class RentalHouseEntity {
	/**
	 * RowNumber is text, so ordering rows by it as strings puts "10" before "2".
	 */
	private String RowNumber;
	private String Decoration;
	private String Floor;
	private String HouseType;
	
	private String LeaseInfoId;
	private String LeaseMode;
	/**
	 * LeasePics is a single String that this class never splits or checks.
	 */
	private String LeasePics;
	private String LeasePubishId;
	private String LeaseTtitle;
	/**
	 * PublishDate and PublishStatus are stored unparsed, in whatever form the setter was given.
	 */
	private String PublishDate;
	private String PublishStatus;
	private String Rent;
	/**
	 * Three fixed tag slots, as in the detail bean; unused ones stay null.
	 */
	private String TagName1;
	private String TagName2;
	private String TagName3;
	
	public String getDecoration() {
		return Decoration;
	}
	public String getFloor() {
		return Floor;
	}
	public String getHouseType() {
		return HouseType;
	}
	
	public String getLeaseInfoId() {
		return LeaseInfoId;
	}
	public String getLeaseMode() {
		return LeaseMode;
	}
	public String getLeasePics() {
		return LeasePics;
	}
	public String getLeasePubishId() {
		return LeasePubishId;
	}
	public String getLeaseTtitle() {
		return LeaseTtitle;
	}
	public String getPublishDate() {
		return PublishDate;
	}
	public String getPublishStatus() {
		return PublishStatus;
	}
	public String getRent() {
		return Rent;
	}
	public String getTagName1() {
		return TagName1;
	}
	public String getTagName2() {
		return TagName2;
	}
	public String getTagName3() {
		return TagName3;
	}
	public void setDecoration(String decoration) {
		Decoration = decoration;
	}
	public void setFloor(String floor) {
		Floor = floor;
	}
	public void setHouseType(String houseType) {
		HouseType = houseType;
	}
	
	public void setLeaseInfoId(String leaseInfoId) {
		LeaseInfoId = leaseInfoId;
	}
	public void setLeaseMode(String leaseMode) {
		LeaseMode = leaseMode;
	}
	public void setLeasePics(String leasePics) {
		LeasePics = leasePics;
	}
	public void setLeasePubishId(String leasePubishId) {
		LeasePubishId = leasePubishId;
	}
	public void setLeaseTtitle(String leaseTtitle) {
		LeaseTtitle = leaseTtitle;
	}
	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}
	public void setPublishStatus(String publishStatus) {
		PublishStatus = publishStatus;
	}
	public void setRent(String rent) {
		Rent = rent;
	}
	public void setTagName1(String tagName1) {
		TagName1 = tagName1;
	}
	public void setTagName2(String tagName2) {
		TagName2 = tagName2;
	}
	public void setTagName3(String tagName3) {
		TagName3 = tagName3;
	}
	public String getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	
	

}
