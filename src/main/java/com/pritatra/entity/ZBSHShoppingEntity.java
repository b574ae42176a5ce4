package com.pritatra.entity;

/** A shop near the community: name, address, telephone and the page with its details. */
public class ZBSHShoppingEntity {
	private String name;
	private String address;
	private String telephone;
	private String detailUrl;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getDetailUrl() { return detailUrl; }
	public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
}
