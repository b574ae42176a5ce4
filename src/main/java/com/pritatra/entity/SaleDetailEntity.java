/*
 * Carries the full set of values for one sale listing as a plain mutable bean: each field is a
 * String that starts as null, each setter stores its argument unchanged and each getter returns
 * it. Prices, area, floor counts, house age and the PosX/PoxY pair stay as text, so callers must
 * parse them. Nothing checks, for example, that Floor is not above TotalFloor. The layout mirrors
 * the rental detail bean, with the lease fields replaced by SaleInfoId, SaleTtitle, Price,
 * TotalPrice, HouseAge and PublishDate.
 */
package com.pritatra.entity;

public class SaleDetailEntity {
	/**
	 * Field names begin with a capital letter while accessors follow getX/setX, so the JavaBean
	 * property behind getContactTel is contactTel, whereas a field-based mapper sees ContactTel.
	 */
	private String ContactTel ;
	private String Contacts ;
	private String Decoration ;
	private String Facilities ;
	private String Floor ;
	private String HouseAge ;
	private String HouseType ;
	private String HousingDescription ;
	private String Orientations ;
	/**
	 * PosX and PoxY are independent strings: either may be null alone, and neither is checked to
	 * be numeric.
	 */
	private String PosX ;
	private String PoxY ;
	/**
	 * Price and TotalPrice are independent of each other; no code here derives one from the other
	 * or from RentableArea, so a caller can set values that do not agree.
	 */
	private String Price ;
	private String ProjectAddress ;
	private String ProjectId ;
	private String ProjectName ;
	private String PropertyTypeId ;
	private String PropertyTypeName ;
	/**
	 * PublishDate is unparsed text, kept in whatever form it was set.
	 */
	private String PublishDate ;
	private String RentableArea ;
	/**
	 * SaleInfoId is held as text, so an id of 42 is stored as "42".
	 */
	private String SaleInfoId ;
	private String SaleTtitle ;
	/**
	 * Three fixed tag slots; unused ones stay null.
	 */
	private String TagName1;
	private String TagName2;
	private String TagName3;
	private String TotalFloor ;
	private String TotalPrice ;
	public String getContactTel() {
		return ContactTel;
	}
	
	public String getContacts() {
		return Contacts;
	}
	public String getDecoration() {
		return Decoration;
	}
	public String getFacilities() {
		return Facilities;
	}
	public String getFloor() {
		return Floor;
	}
	public String getHouseAge() {
		return HouseAge;
	}
	public String getHouseType() {
		return HouseType;
	}
	public String getHousingDescription() {
		return HousingDescription;
	}
	public String getOrientations() {
		return Orientations;
	}
	public String getPosX() {
		return PosX;
	}
	public String getPoxY() {
		return PoxY;
	}
	public String getPrice() {
		return Price;
	}
	public String getProjectAddress() {
		return ProjectAddress;
	}
	public String getProjectId() {
		return ProjectId;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public String getPropertyTypeId() {
		return PropertyTypeId;
	}
	public String getPropertyTypeName() {
		return PropertyTypeName;
	}
	public String getPublishDate() {
		return PublishDate;
	}
	public String getRentableArea() {
		return RentableArea;
	}
	public String getSaleInfoId() {
		return SaleInfoId;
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
	public String getTotalFloor() {
		return TotalFloor;
	}
	public String getTotalPrice() {
		return TotalPrice;
	}
	public void setContactTel(String contactTel) {
		ContactTel = contactTel;
	}
	
	public void setContacts(String contacts) {
		Contacts = contacts;
	}
	public void setDecoration(String decoration) {
		Decoration = decoration;
	}
	public void setFacilities(String facilities) {
		Facilities = facilities;
	}
	public void setFloor(String floor) {
		Floor = floor;
	}
	public void setHouseAge(String houseAge) {
		HouseAge = houseAge;
	}
	public void setHouseType(String houseType) {
		HouseType = houseType;
	}
	public void setHousingDescription(String housingDescription) {
		HousingDescription = housingDescription;
	}
	public void setOrientations(String orientations) {
		Orientations = orientations;
	}
	public void setPosX(String posX) {
		PosX = posX;
	}
	public void setPoxY(String poxY) {
		PoxY = poxY;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public void setProjectAddress(String projectAddress) {
		ProjectAddress = projectAddress;
	}
	public void setProjectId(String projectId) {
		ProjectId = projectId;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}
	public void setPropertyTypeName(String propertyTypeName) {
		PropertyTypeName = propertyTypeName;
	}
	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}
	public void setRentableArea(String rentableArea) {
		RentableArea = rentableArea;
	}
	public void setSaleInfoId(String saleInfoId) {
		SaleInfoId = saleInfoId;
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
	public void setTotalFloor(String totalFloor) {
		TotalFloor = totalFloor;
	}
	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}
	

}
