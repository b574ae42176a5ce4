/*
 * Holds one published housing listing as ten String fields with plain getters and setters. Price
 * and RowNumber stay text, so numeric sorting or totals need parsing first. Pics is a single
 * String, so several pictures must be packed into one value.
 */
package com.pritatra.entity;

public class CompleteHouseEntity
{

	private String HouseType;   
	private String Pics;
	private String Price;
	private String PubishId;
	private String RowNumber;
	/**
	 * There are three fixed tag slots, so a listing with more than three tags cannot be held here;
	 * unused slots stay null.
	 */
	private String TagName1;
	private String TagName2;
	private String TagName3;
	private String Ttitle;
	private String Type;    //发布类型 
	
	public String getHouseType()
	{
		return HouseType;
	}
	public String getPics()
	{
		return Pics;
	}
	public String getPrice()
	{
		return Price;
	}
	public String getPubishId()
	{
		return PubishId;
	}
	public String getRowNumber()
	{
		return RowNumber;
	}
	public String getTagName1()
	{
		return TagName1;
	}
	public String getTagName2()
	{
		return TagName2;
	}
	public String getTagName3()
	{
		return TagName3;
	}
	public String getTtitle()
	{
		return Ttitle;
	}
	public String getType()
	{
		return Type;
	}
	public void setHouseType(String houseType)
	{
		HouseType = houseType;
	}
	public void setPics(String pics)
	{
		Pics = pics;
	}
	public void setPrice(String price)
	{
		Price = price;
	}
	public void setPubishId(String pubishId)
	{
		PubishId = pubishId;
	}
	public void setRowNumber(String rowNumber)
	{
		RowNumber = rowNumber;
	}
	public void setTagName1(String tagName1)
	{
		TagName1 = tagName1;
	}
	public void setTagName2(String tagName2)
	{
		TagName2 = tagName2;
	}
	public void setTagName3(String tagName3)
	{
		TagName3 = tagName3;
	}
	public void setTtitle(String ttitle)
	{
		Ttitle = ttitle;
	}
	public void setType(String type)
	{
		Type = type;
	}
	
	
}
