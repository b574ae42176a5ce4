/*
 * Receives a push-notification click through Umeng's click activity. It hands the message's "body"
 * extra to NotificationUtils and then closes itself.
 */
package com.pritatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.message.UmengNotifyClickActivity;
import com.pritatra.util.LogUtils;
import com.pritatra.util.NotificationUtils;

public class MiPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty plain View serves as content, since the activity only relays the click and
        // shows nothing.
        View view = new View(this);
        setContentView(view);
        LogUtils.d(NotificationUtils.notificationLogTag, "MiPushActivity:onCreate");
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");//可以解析获得自定义参数的value
        NotificationUtils.handleNotificationMsg(getApplicationContext(),body);
        // Finishes right after handing off the body, so this relay screen does not stay in the
        // back stack.
        finish();

    }
}
