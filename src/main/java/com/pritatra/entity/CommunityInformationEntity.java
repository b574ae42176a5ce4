/*
 * Holds one community information entry as six Strings, including a count and a type picture, with
 * plain accessors and no checks. The count stays text, so a value like "5" must be parsed before
 * arithmetic. Unset fields read as null.
 */
package com.pritatra.entity;

public class CommunityInformationEntity
{ 

	private String InfoCount;
	private String InfoTtitle;
	private String InfoType;
	private String InfoTypeName;
	private String InfoTypePic;
	private String PublishDate;   // 发布日期
	
	public String getInfoCount()
	{
		return InfoCount;
	}

	public String getInfoTtitle()
	{
		return InfoTtitle;
	}

	public String getInfoType()
	{
		return InfoType;
	}

	public String getInfoTypeName()
	{
		return InfoTypeName;
	}

	public String getInfoTypePic()
	{
		return InfoTypePic;
	}

	public void setInfoCount(String infoCount)
	{
		InfoCount = infoCount;
	}

	public void setInfoTtitle(String infoTtitle)
	{
		InfoTtitle = infoTtitle;
	}

	public void setInfoType(String infoType)
	{
		InfoType = infoType;
	}

	public void setInfoTypeName(String infoTypeName)
	{
		InfoTypeName = infoTypeName;
	}

	public void setInfoTypePic(String infoTypePic)
	{
		InfoTypePic = infoTypePic;
	}

	public String getPublishDate()
	{
		return PublishDate;
	}

	public void setPublishDate(String publishDate)
	{
		PublishDate = publishDate;
	}
	
}
