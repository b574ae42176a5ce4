/*
 * Decodes a fixed-layout binary notification record into a plain holder whose getters and setters
 * carry the decoded values. parse reads a 140-byte header in this order: a 64-byte event name, a
 * 4-byte status, a 4-byte type, a 64-byte subtype and a 4-byte content size. It then takes the
 * content bytes that follow the header.
 */
package com.lansato.sip.struct;

import com.lansato.sip.util.NumberByteUtil;

import java.io.ByteArrayInputStream;

public class Struct_wrt_sub_pub_notify_status
{
	public static final int STATUS_ERROR = -1;
	public static final int STATUS_SUCCEEDED = 0;
	public static final int STATUS_PENGDING = 1;
	public static final int STATUS_ACTIVE = 2;
	public static final int STATUS_EXPIRING = 3;
	public static final int STATUS_TERMINATED = 4;
	public static final int STATUS_CLEARED = 5;
	
	private String eventname;
	private int status;
	private int type;
	private String subtype;
	private int contentsize;
	private String content;
	
	/**
	 * Returns null if the buffer is under 140 bytes or if any step throws, for example on a
	 * negative size field.
	 */
	public static Struct_wrt_sub_pub_notify_status parse(byte[] data)
	{
		// 140 is the sum of the header fields, 64+4+4+64+4, so every header read below fills its
		// whole array.
		if (data.length < 140)
			return null;
		byte[] eventname = new byte[64];
		byte[] status = new byte[4];
		byte[] type = new byte[4];
		byte[] subtype = new byte[64];
		byte[] size = new byte[4];
		
		try
		{
			Struct_wrt_sub_pub_notify_status notify = new Struct_wrt_sub_pub_notify_status();
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			in.read(eventname);
			in.read(status);
			in.read(type);
			in.read(subtype);
			in.read(size);
			
			// trim strips leading and trailing characters up to the space, which includes the zero
			// bytes that pad a short name inside its 64-byte field.
			notify.setEventname(new String(eventname, "UTF-8").trim());
			notify.setStatus(NumberByteUtil.bs2int(status));
			notify.setType(NumberByteUtil.bs2int(type));
			notify.setSubtype(new String(subtype, "UTF-8").trim());
			notify.setContentsize(NumberByteUtil.bs2int(size));
			// Capping at the bytes left means a size field larger than the payload still parses;
			// for example, a 150-byte buffer declaring 20 bytes of content yields only the 10
			// bytes that remain after the header.
			byte[] content = new byte[Math.min(notify.getContentsize(), in.available())];
			in.read(content);
			
			notify.setContent(new String(content, "UTF-8").trim());
			return notify;
		} catch (Exception e)
		{
			return null;
		}
	}
	
	public String getEventname()
	{
		return eventname;
	}
	
	public void setEventname(String eventname)
	{
		this.eventname = eventname;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public String getSubtype()
	{
		return subtype;
	}
	
	public void setSubtype(String subtype)
	{
		this.subtype = subtype;
	}
	
	public int getContentsize()
	{
		return contentsize;
	}
	
	public void setContentsize(int contentsize)
	{
		this.contentsize = contentsize;
	}
	
	public String getContent()
	{
		return content;
	}
	
	public void setContent(String content)
	{
		this.content = content;
	}
	
}
