/*
 * Holds the request codes as string constants, grouped by screen area. RequestBuilder puts one of
 * them in the "ApiCode" field, and the screens pass the same value as the HttpAsyncTask tag to
 * tell replies apart in their ResponseListener. Several names are aliases that hold the same value
 * as another constant. Since replies are matched by tag equality, two aliases can never be told
 * apart in one listener. A screen that needs separate handling must use the *_OPTIONS style of
 * distinct tags instead.
 */
package com.pritatra.net;

/**
 * Request codes of the older server protocol (see RequestBuilder). A screen also tags its request
 * with the code, so codes that only tell replies apart (the *_OPTIONS) are tags, not server codes.
 */
public class ApiCodes {
	// account
	public static final String LOGIN = "72000001";
	public static final String GET_CODE = "72000002";
	public static final String REGISTER = "72000003";
	public static final String RESET_PASSWORD = "72000004";
	public static final String DICTIONARY = "72000005";
	/**
	 * GET_DICTIONARY equals DICTIONARY, so either name sends the same request and matches the same
	 * reply tag.
	 */
	public static final String GET_DICTIONARY = DICTIONARY;
	public static final String CHANGE_PASSWORD = "72000006";
	public static final String UPDATE_USER_INFO = "72000007";
	/**
	 * The value does not follow the order of its neighbours, so the codes cannot be treated as
	 * consecutive.
	 */
	public static final String UPLOAD_PIC = "72000060";
	public static final String CHECK_VERSION = "72000009";
	/**
	 * This code keeps the account group's place here, though its value differs in its leading
	 * digits from the codes around it.
	 */
	public static final String ADD_ADVICE = "72300006";
	// home
	public static final String MY_COMMUNITIES = "72000010";
	public static final String BANNERS = "72000011";
	public static final String ACTIVITIES = "72000012";
	public static final String INFORMATION = "72000013";
	public static final String INFO_TYPE_LIST = "72000014";
	public static final String INFO_LIST = "72000015";
	public static final String MESSAGE_LIST = "72000016";
	public static final String MESSAGE_DETAIL = "72000017";
	public static final String MY_STEWARD = "72000018";
	public static final String SERVICE_TEAM = "72000019";
	/**
	 * These camelCase names are as fixed as the upper-case ones; renaming them means changing
	 * every screen that refers to them.
	 */
	public static final String activityListCode = "72000020";
	public static final String myActivityListCode = "72000021";
	public static final String activityDetailCode = "72000022";
	public static final String applyCode = "72000023";
	public static final String commentListCode = "72000024";
	public static final String sendCommentCode = "72000025";
	// identity and address
	public static final String CITY_LIST = "72100001";
	public static final String BUILDING_LIST = "72100002";
	public static final String ROOM_LIST = "72100003";
	public static final String COMPLETE_INFO = "72100004";
	public static final String PROJECT_LIST = "72100005";
	public static final String COMPLETE_VISITOR_INFO = "72100006";
	public static final String USER_ADDRESS = "72100007";
	public static final String ADDRESS_LIST = "72100008";
	public static final String USER_PROJECTS = "72100009";
	/**
	 * MY_PROJECTS and GET_USER_PROJECTS both equal USER_PROJECTS, so all three name one request
	 * and one reply tag.
	 */
	public static final String MY_PROJECTS = USER_PROJECTS;
	public static final String GET_USER_PROJECTS = USER_PROJECTS;
	public static final String PROJECT_ROOMS = "72100010";
	public static final String USER_ROOMS = "72100011";
	// fees, visitors, assets
	public static final String ROOM_CHARGES = "72200001";
	public static final String ARREARS_QUERY = "72200002";
	public static final String ARREARS_PAY = "72200003";
	public static final String PREVIEW_QUERY = "72200004";
	public static final String ADD_VISITOR = "72200010";
	public static final String VISITOR_DETAIL = "72200011";
	public static final String VISITOR_ORDER_LIST = "72200012";
	public static final String VISITOR_RECORDS = "72200013";
	public static final String ASSETS = "72200020";
	public static final String SHOPS = "72200021";
	// rental and sale
	public static final String HOUSE_LIST = "72400001";
	public static final String RENTAL_LIST = "72400002";
	public static final String RENTAL_DETAIL = "72400003";
	/**
	 * LEASE_DETAIL is RENTAL_DETAIL under another name, so the rental and lease detail screens
	 * send the same request.
	 */
	public static final String LEASE_DETAIL = RENTAL_DETAIL;
	public static final String PUBLISH_RENTAL = "72400004";
	public static final String EDIT_RENTAL = "72400005";
	public static final String MY_LEASE_LIST = "72400006";
	public static final String GET_SALE_DETAIL = "72400013";
	public static final String PUBLISH_SALE = "72400014";
	public static final String EDIT_SALE = "72400015";
	public static final String MY_SALE_LIST = "72400016";
	// tags of the dictionary requests (code DICTIONARY), one per category
	public static final String RENT_OPTIONS = "rent_options";
	public static final String HOUSE_TYPE_OPTIONS = "house_type_options";
	public static final String DECORATION_OPTIONS = "decoration_options";
	public static final String LAYOUT_OPTIONS = "layout_options";
	public static final String PROPERTY_TYPE_OPTIONS = "property_type_options";
}
