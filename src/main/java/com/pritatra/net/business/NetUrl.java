/*
 * Holds the backend host and endpoint paths; a request URL is HOST_URL joined with one of the
 * paths.
 */
package com.pritatra.net.business;

public class NetUrl {
    public static String HOST_URL = "https://o2o.property.example";
    public static String QUERY_ELEVATOR = "/web-bus/mobile/queryElevatorListController/queryElevatorList";
    public static String ADD_ELEVATOR_INFO = "/web-bus/newElevatorUseInfoController/addElevatorUseInfo";

}
