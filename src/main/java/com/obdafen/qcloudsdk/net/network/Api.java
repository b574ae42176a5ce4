/*
 * Holds build-wide constants: a version number sent as the clientType header, a development-mode
 * flag and two base URLs.
 */
package com.obdafen.qcloudsdk.net.network;

public class Api {

    //版本号
    public static final int VERSION = 7;

    //是否开发模式
    public static final boolean DEV_MODEL = false;

    //开发模式地址
    public static final String DEV_URL = "http://dev.example:8006/ssh/";

    //正式版地址
    public static final String API_URL = "http://api.example:8006/ssh/";

}
