/*
 * Carries one row of a sale-listing list as a mutable bean of String fields, each null until its
 * setter stores a value that the getter then returns unchanged. Compared with the sale detail bean
 * it adds RowNumber, SalePics, SalePubishId and PublishStatus. It leaves out the contact, location
 * and description fields.
 */
package com.pritatra.entity;

public class SaleHouseEntity {
   /**
    * RowNumber is text, so string order would put "10" before "2".
    */
   private String RowNumber;
	private String Decoration;
	private String Floor;
	private String HouseType;
	/**
	 * PublishDate and PublishStatus are stored unparsed, exactly as given.
	 */
	private String PublishDate;
	private String PublishStatus;
	/**
	 * RentableArea and TotalPrice are text with no unit or range check.
	 */
	private String RentableArea;
	private String SalePics;
	private String SalePubishId;
	private String SaleTtitle;
	/**
	 * Three fixed tag slots, as in the rental beans; unused ones stay null.
	 */
	private String TagName1;
	private String TagName2;
	private String TagName3;
	private String TotalPrice;
	
	public String getDecoration() {
		return Decoration;
	}
	public String getFloor() {
		return Floor;
	}
	public String getHouseType() {
		return HouseType;
	}
	public String getPublishDate() {
		return PublishDate;
	}
	public String getPublishStatus() {
		return PublishStatus;
	}
	public String getRentableArea() {
		return RentableArea;
	}
	public String getSalePics() {
		return SalePics;
	}
	public String getSalePubishId() {
		return SalePubishId;
	}
	public String getSaleTtitle() {
		return SaleTtitle;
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
	public String getTotalPrice() {
		return TotalPrice;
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
	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}
	public void setPublishStatus(String publishStatus) {
		PublishStatus = publishStatus;
	}
	public void setRentableArea(String rentableArea) {
		RentableArea = rentableArea;
	}
	public void setSalePics(String salePics) {
		SalePics = salePics;
	}
	public void setSalePubishId(String salePubishId) {
		SalePubishId = salePubishId;
	}
	public void setSaleTtitle(String saleTtitle) {
		SaleTtitle = saleTtitle;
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
	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}
	public String getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	

}
