// Stand-in for the Umeng analytics SDK: there is no analytics server here, so page and event reports are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
