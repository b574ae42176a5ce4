/*
 * Keeps one shared instance that getInstance creates on its first call. The private constructor
 * blocks any other creation, and the public infoList starts null.
 */
package com.pritatra.entity;

import java.util.ArrayList;

public class ContactEntity {
	protected static ContactEntity sInstance;

	private String ContactName="ContactName";
	private String ContactPhone="ContactPhone";
	private String isChecked="isChecked";
	
	public ArrayList infoList;

	private ContactEntity() {
	}
	


	public static ContactEntity getInstance() {
		if (sInstance == null) {
			sInstance = new ContactEntity();
		}
		return sInstance;
	}

	}
