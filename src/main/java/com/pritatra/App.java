/*
 * Sets up the application process: it publishes the instance through getApp(), initialises the
 * cloud SDK, SPUtils, XFrame, the network request holder and LopeAPI, then starts Umeng push.
 * SPUtils is initialised before any step that reads or writes preferences, because the SDK status,
 * the device token and the badge count are all kept there. Each push message raises a stored badge
 * count and is shown as an app-built notification whose tap action carries the raw message.
 */
package com.pritatra;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;

import com.lope.smartlife.sdk.LopeAPI;
import com.pritatra.config.ConfigCons;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.pritatra.net.business.NetUrl;
import com.pritatra.net.framework.NetManager;
import com.youth.xframe.XFrame;
import com.pritatra.util.SPUtils;
import com.pritatra.broadcast.NotificationBroadcastReceiver;
import com.pritatra.util.BadgeUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.NotificationUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 应用入口：保存全局实例和服务器地址，启动时完成各模块的初始化。
 */
public class App extends Application {

    /**
     * 微信开放平台 AppID
     */
    public static String WX_ID = "YOUR_WX_APPID";

    /**
     * Holds the single Application instance; it is null until onCreate runs.
     */
    private static App app;

    /**
     * 服务器地址（不以"/"结尾），默认与 NetUrl.HOST_URL 相同。
     */
    public String hostUrl = NetUrl.HOST_URL;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any code reached from the initialisers below through getApp() already
        // gets this instance.
        app = this;
        QCloudSDk.getInstance().init(this);
        // Must run before the preference writes that follow: the SDK status here, and the token
        // and badge count in initPush.
        SPUtils.init(this);
        XFrame.init(this);
        // Called only for its side effect; the returned value is dropped.
        NetManager.getRequest();
        // Stores 1 when LopeAPI.init returns true and 2 when it returns false.
        SPUtils.setIntConfig(ConfigCons.SPKey.IKEY_SDK_INIT_STATUS, LopeAPI.get().init(this) ? 1 : 2);
        initPush();
    }

    /**
     * 友盟推送：注册设备（token 存入 SP，登录时上报），收到的消息以自定义通知显示，点击通知栏的广播由
     * NotificationBroadcastReceiver 处理。
     */
    private void initPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Saved on each successful registration, so a later success overwrites the earlier
                // token.
                SPUtils.setStr(ConfigCons.SPKey.UMENG_DEVICE_TOKEN, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.e(NotificationUtils.notificationLogTag, "友盟注册失败:" + s + "," + s1);
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Each incoming message raises the stored count by one before the launcher badge
                // is set. For example, a stored 3 becomes 4, and with nothing stored the count
                // starts from 0 and becomes 1.
                int badgeNum = SPUtils.getIntConfig("badge_num", 0) + 1;
                SPUtils.setIntConfig("badge_num", badgeNum);
                BadgeUtils.setBadgeCount(context, badgeNum);
                Notification notification = NotificationUtils.getMyNotification(context, msg);
                // Replaces the notification's tap action with a pending intent that carries the
                // whole raw message as a JSON string.
                notification.contentIntent = NotificationUtils.createPendingIntent(context, msg.getRaw().toString());
                return notification;
            }
        });
        // Registered on the application for the whole process, and it listens only for
        // ACTION_NOTIFICATION.
        registerReceiver(NotificationBroadcastReceiver.getInstance(), new IntentFilter(NotificationUtils.ACTION_NOTIFICATION));
    }
}
