package com.pritatra.net;

/** Request codes sent through UrlBuilder. */
public class ServiceNames {
	public static final String SALE_DETAIL = ApiCodes.GET_SALE_DETAIL;
}
