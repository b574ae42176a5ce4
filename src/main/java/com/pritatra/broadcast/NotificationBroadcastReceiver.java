/*
 * Handles notification-click broadcasts whose NOTIFICATION_EXTRA string extra holds a JSON
 * message. Work happens only in the process named com.pritatra, and elsewhere the receiver logs
 * and returns. The extra is parsed into a JSONObject and then a UMessage. Only if both succeed and
 * the action is the click action is the raw string passed to NotificationUtils.
 */
package com.pritatra.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;
import com.pritatra.util.LogUtils;
import com.pritatra.util.NotificationUtils;
import com.pritatra.util.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary 接收通知栏内容广播
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static String NOTIFICATION_EXTRA = "NOTIFICATION_EXTRA";
    private static NotificationBroadcastReceiver receiver;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static NotificationBroadcastReceiver getInstance() {
        if (receiver == null) {
            receiver = new NotificationBroadcastReceiver();
        }
        return receiver;
    }

    /*只在主进程 com.pritatra 中处理通知栏点击，其他进程直接返回*/
    @Override
    public void onReceive(Context context, Intent i) {
        int pid = android.os.Process.myPid();
        String processName = ProcessUtils.getProcessName(context, pid);
        String packageName = context.getPackageName();
        LogUtils.d(NotificationUtils.notificationLogTag, "pid=" + pid + ",packageName=" + packageName + ",processName=" + processName);
        // The process name is matched against a fixed literal; the package name read above is only
        // logged.
        if (!"com.pritatra".equals(processName)) {
            LogUtils.d(NotificationUtils.notificationLogTag, "非appUI进程:processName=" + processName);
            return;
        }
        String action = i.getAction();
        String msg = i.getStringExtra(NOTIFICATION_EXTRA);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // The built message is not kept; a JSONException from either parse skips the handler
            // below.
            new UMessage(jsonObject);
            if ("ACTION_NOTIFICATION_YNJ".equals(action)) {//点击通知栏
                NotificationUtils.handleNotificationMsg(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
