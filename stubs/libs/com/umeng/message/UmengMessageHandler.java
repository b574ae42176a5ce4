// Stand-in for the Umeng push SDK: the app's message handler; a delivered message is shown as getNotification builds it.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static int nextId = 1;

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification n = getNotification(context, msg);
        if (n != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(nextId++, n);
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
