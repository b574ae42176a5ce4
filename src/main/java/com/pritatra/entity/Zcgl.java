/*
 * Carries one record's factory, installation site, name, number, picture, type name, warranty
 * department and warranty end date as String fields. Each is null until its setter stores a value,
 * which the getter returns unchanged.
 */
package com.pritatra.entity;

public class Zcgl {
	private String Factory;
	private String InstallationSite;
	private String Name;
	/**
	 * Number is a String, so a value such as "007" keeps its leading zeros.
	 */
	private String Number;
	private String Pic;
	private String TypeName;
	private String WarrantyDepartment;
	/**
	 * WarrantyEndDate is not parsed, so comparing it with another date requires the caller to
	 * parse it first.
	 */
	private String WarrantyEndDate;
	public String getFactory() {
		return Factory;
	}
	public String getInstallationSite() {
		return InstallationSite;
	}
	public String getName() {
		return Name;
	}
	public String getNumber() {
		return Number;
	}
	public String getPic() {
		return Pic;
	}
	public String getTypeName() {
		return TypeName;
	}
	public String getWarrantyDepartment() {
		return WarrantyDepartment;
	}
	public String getWarrantyEndDate() {
		return WarrantyEndDate;
	}
	public void setFactory(String factory) {
		Factory = factory;
	}
	public void setInstallationSite(String installationSite) {
		InstallationSite = installationSite;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public void setWarrantyDepartment(String warrantyDepartment) {
		WarrantyDepartment = warrantyDepartment;
	}
	public void setWarrantyEndDate(String warrantyEndDate) {
		WarrantyEndDate = warrantyEndDate;
	}
	
}
