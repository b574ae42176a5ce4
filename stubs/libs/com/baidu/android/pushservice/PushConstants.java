// Stand-in for the Baidu push SDK: login types of PushManager.startWork.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
