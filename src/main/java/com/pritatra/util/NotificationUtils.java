/*
 * Builds push notifications from UMessage objects and handles taps on them. getMyNotification
 * first registers two notification channels on Android O and later. It then picks one of those
 * channels, along with sound and priority, from the static enableSound flag that
 * enableNotificationSound sets, so a change only affects notifications built afterwards.
 * createPendingIntent wraps a message string in a broadcast limited to this package.
 * handleNotificationMsg clears the badge, stores the message in the PushDataPackage singleton, and
 * then either posts a sticky event when IndexActivityNew is alive or launches the app.
 */
package com.pritatra.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;
import com.pritatra.ActivityManager;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.broadcast.NotificationBroadcastReceiver;
import com.pritatra.event.OperateEvent;
import com.pritatra.umeng.PushDataPackage;

import org.greenrobot.eventbus.EventBus;

public class NotificationUtils {

  static public String notificationLogTag = "MyNotification";

  static public final String ACTION_NOTIFICATION = "ACTION_NOTIFICATION_YNJ";

  private static final String channel_id_sound_enable = "com.zhpropertychannel_ynj_normalsound_enable";
  private static final String channel_id_sound_disenable = "com.zhpropertychannel_ynj_normalsound_disenable";

  private static final String channel_name = "常用通知";

  private static final String channel_description_sound_enable = "无描述（有声）";
  private static final String channel_description_sound_disenable = "无描述（无声）";

  /**
   * Raw resource sound used by both channels and, before Android O, by the builder itself.
   */
  private static Uri uri = Uri.parse("android.resource://com.pritatra/" + R.raw.rain);

  private static boolean enableSound = true;

  /**
   * @param umessage 自定义通知消息对象
   */
  public static Notification getMyNotification(Context context, UMessage umessage) {

    // Runs on every call; registering a channel id that already exists does not recreate it, and
    // Android keeps that channel's original importance and sound.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannel(context, channel_id_sound_enable, channel_name, channel_description_sound_enable);
      createNotificationChannel(context, channel_id_sound_disenable, channel_name, channel_description_sound_disenable);
    }

    // The channel id is ignored below Android O, where setSound and setPriority below take effect
    // instead; from O on, the chosen channel's importance and sound decide.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, enableSound ? channel_id_sound_enable : channel_id_sound_disenable);
    //设置自定义样式
    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
    bigTextStyle.setBigContentTitle(umessage.title);
    bigTextStyle.bigText(umessage.text);

    builder.setContentTitle(umessage.title)
        .setContentText(umessage.text)
        .setStyle(bigTextStyle)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon))
        .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
        .setTicker(umessage.ticker)
        .setAutoCancel(true)//点击后自动清除
        .setSound(enableSound ? uri : null)//提示音
        .setPriority(enableSound ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW)//设置通知的优先级
    ;
    return builder.build();
  }

  public static PendingIntent createPendingIntent(Context context, String notificationMsg) {
    //点击通知栏，发送广播
    Intent intent = new Intent();
    intent.setAction(ACTION_NOTIFICATION);
    intent.setPackage(context.getPackageName());
    intent.putExtra(NotificationBroadcastReceiver.NOTIFICATION_EXTRA, notificationMsg);
    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
    // The request code is the current time truncated to int, so each notification gets its own
    // PendingIntent rather than FLAG_CANCEL_CURRENT replacing the previous one; FLAG_IMMUTABLE
    // only exists from M.
    PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, flags);
    return contentIntent;
  }

  /**
   * 创建通知渠道
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private static void createNotificationChannel(Context context, String channelId, String channelName, String description) {
    //通知重要性等级
    int importance = channelId.equals(channel_id_sound_enable) ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW;
    // IMPORTANCE_DEFAULT goes only to the sound-enabled id; any other id, here the silent one,
    // gets IMPORTANCE_LOW, which Android shows without sound.
    NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
    channel.setDescription(description);
    //设置指示灯
    channel.enableLights(true);
    channel.setLightColor(Color.RED);
    //设置震动
    channel.enableVibration(true);
    // The pattern alternates off and on durations in milliseconds: wait 100, vibrate 300, wait
    // 100, vibrate 300.
    channel.setVibrationPattern(new long[]{100, 300, 100, 300});
    //设置提示音
    channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
    channel.setShowBadge(true);//显示右上角小红点
    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    //注册通道
    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
    if (notificationManager != null) {
      notificationManager.createNotificationChannel(channel);
    }
  }

  /**
   * Type 1 turns sound on, 2 turns it off, and any other value leaves the flag unchanged.
   */
  public static void enableNotificationSound(int type) {
    if (type == 1) {
      enableSound = true;
    }
    if (type == 2) {
      enableSound = false;
    }
  }

  public static void handleNotificationMsg(Context context, String msg) {
    LogUtils.d(NotificationUtils.notificationLogTag, "点击通知栏:消息内容:" + msg);
    //清除角标
    BadgeUtils.setBadgeCount(context, 0);
    // Also resets the stored badge_num count; SPUtils.init must have run first.
    SPUtils.setIntConfig("badge_num", 0);
    // Filled before branching so the event posted below carries this message, and the singleton
    // keeps it in the else branch too.
    PushDataPackage.getInstance().msgType = 1;
    PushDataPackage.getInstance().msg = msg;
    if (ActivityManager.getInstance().hasActivity(IndexActivityNew.class.getName())) {
      LogUtils.d(NotificationUtils.notificationLogTag, "IndexActivityNew存在");
      // Sticky, so a subscriber that registers after this post still receives the last event.
      EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.PUSH_MSG_EVENT).setPushDataPackage(PushDataPackage.getInstance()));
      LogUtils.d(NotificationUtils.notificationLogTag, "EventBus发送通知");
    } else {
      LogUtils.d(NotificationUtils.notificationLogTag, "IndexActivityNew不存在");
      Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.pritatra");
      if (intent == null)
        Toast.makeText(context, "未安装【优你家】应用", Toast.LENGTH_SHORT).show();
      else {
        // NEW_TASK is required when starting an activity from a context that is not an Activity,
        // as this one may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    }
  }

}
