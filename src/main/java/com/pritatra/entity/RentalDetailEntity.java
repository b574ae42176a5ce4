/*
 * Carries the full set of values for one rental listing as a plain mutable bean. Every field is a
 * String that starts as null, each setter stores its argument unchanged, and the matching getter
 * returns that same reference. No method parses, checks or converts anything, so Rent,
 * RentableArea, Floor, TotalFloor and the PosX/PoxY pair all reach callers as text. Fields may be
 * filled in any order, and any subset may stay null.
 */
package com.pritatra.entity;

/**
 * Display names (Decoration, HouseType, LeaseMode, Orientations, Payment) sit beside separate
 * ...Id fields that are set independently, so nothing here keeps a name in step with its id.
 */
public class RentalDetailEntity {
	/**
	 * Field names start with a capital letter while the accessors follow the getX/setX pattern.
	 * Under JavaBean rules the property read through getContactTel is therefore contactTel,
	 * whereas anything that maps by field name sees ContactTel.
	 */
	private String ContactTel;
	private String Contacts ;
	private String Decoration;
	private String Facilities;
	private String Floor;
	private String HouseType;
	private String HousingDescription;
	/**
	 * The id is held as text, so an id of 42 is stored and compared as "42", not as a number.
	 */
	private String LeaseInfoId;
	private String LeaseMode;
	private String LeaseTtitle;
	private String Orientations;
	private String Payment;
	/**
	 * PosX and PoxY are two unrelated strings: either may be null on its own, and a caller wanting
	 * a numeric pair must parse both.
	 */
	private String PosX;
	private String PoxY;
	private String ProjectAddress;
	private String ProjectId;
	private String ProjectName;
	private String PropertyTypeId;
	private String PropertyTypeName;
	/**
	 * Rent and RentableArea carry no unit or range check, and sorting them as strings would put
	 * "900" after "1200".
	 */
	private String Rent;
	private String RentableArea;
	/**
	 * There are exactly three fixed tag slots; a fourth tag has nowhere to go, and unused slots
	 * stay null.
	 */
	private String TagName1;
	private String TagName2;
	private String TagName3;
	private String TotalFloor;
	private String OrientationsId;
	private String PaymentId;
	/**
	 * leaseModeId and houseTypeId start in lower case, unlike the other fields, so their setters
	 * must write this. to reach the field past the parameter of the same name.
	 */
	private String leaseModeId;
	private String houseTypeId;
	private String DecorationId;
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
	public String getHouseType() {
		return HouseType;
	}
	public String getHousingDescription() {
		return HousingDescription;
	}
	public String getLeaseInfoId() {
		return LeaseInfoId;
	}
	public String getLeaseMode() {
		return LeaseMode;
	}
	public String getLeaseTtitle() {
		return LeaseTtitle;
	}
	public String getOrientations() {
		return Orientations;
	}
	public String getPayment() {
		return Payment;
	}
	public String getPosX() {
		return PosX;
	}
	public String getPoxY() {
		return PoxY;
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
	public String getRent() {
		return Rent;
	}
	public String getRentableArea() {
		return RentableArea;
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
	public void setHouseType(String houseType) {
		HouseType = houseType;
	}
	public void setHousingDescription(String housingDescription) {
		HousingDescription = housingDescription;
	}
	public void setLeaseInfoId(String leaseInfoId) {
		LeaseInfoId = leaseInfoId;
	}
	public void setLeaseMode(String leaseMode) {
		LeaseMode = leaseMode;
	}
	public void setLeaseTtitle(String leaseTtitle) {
		LeaseTtitle = leaseTtitle;
	}
	public void setOrientations(String orientations) {
		Orientations = orientations;
	}
	public void setPayment(String payment) {
		Payment = payment;
	}
	public void setPosX(String posX) {
		PosX = posX;
	}
	public void setPoxY(String poxY) {
		PoxY = poxY;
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
	public void setRent(String rent) {
		Rent = rent;
	}
	public void setRentableArea(String rentableArea) {
		RentableArea = rentableArea;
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
	public String getOrientationsId() {
		return OrientationsId;
	}
	public String getPaymentId() {
		return PaymentId;
	}
	public void setOrientationsId(String orientationsId) {
		OrientationsId = orientationsId;
	}
	public void setPaymentId(String paymentId) {
		PaymentId = paymentId;
	}
	public String getLeaseModeId() {
		return leaseModeId;
	}
	public String getHouseTypeId() {
		return houseTypeId;
	}
	public void setLeaseModeId(String leaseModeId) {
		// Without this. the parameter would be assigned to itself and the field would stay null.
		this.leaseModeId = leaseModeId;
	}
	public void setHouseTypeId(String houseTypeId) {
		this.houseTypeId = houseTypeId;
	}
	public String getDecorationId() {
		return DecorationId;
	}
	public void setDecorationId(String decorationId) {
		DecorationId = decorationId;
	}
	

}
