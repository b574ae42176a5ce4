package com.pritatra.net;

/**
 * Request codes and reply tags of the house-sale list and the password reset. A filter's options
 * are requested under its *_FILTER tag and read back under its *_DICTIONARY name: one tag.
 */
public class RequestCodes {
	public static final String VERIFY_CODE = "72000008";
	public static final String SALE_LIST = "72400012";
	public static final String PROJECT_LIST = "sale_project_list";
	public static final String PRICE_FILTER = "sale_price_filter";
	public static final String AREA_FILTER = "sale_area_filter";
	public static final String HOUSE_TYPE_FILTER = "sale_house_type_filter";
	public static final String DECORATION_DICTIONARY = "sale_decoration";
	public static final String PROPERTY_TYPE_DICTIONARY = "sale_property_type";
	public static final String PRICE_DICTIONARY = PRICE_FILTER;
	public static final String AREA_DICTIONARY = AREA_FILTER;
	public static final String HOUSE_TYPE_DICTIONARY = HOUSE_TYPE_FILTER;
}
