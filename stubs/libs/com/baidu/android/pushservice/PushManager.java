// Stand-in for the Baidu push SDK. There is no push server here: every call returns at once and no
// message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String key) {
    }

    public static void stopWork(Context context) {
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
