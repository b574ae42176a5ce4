package com.obdafen.qcloudsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obdafen.qcloudsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.3.4";
  public static final String API_URL = "http://api-server.example:8006/ssh/";
  public static final String SERVER_VERSION = "1.3.6";
  public static final int QCLOUD_APPID = 0;
  public static final String AAR_BUILD_TIME = "2020/12/21 18:23:33";
}
