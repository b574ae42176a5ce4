package com.welvorix.push.manager;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

/**
 * The service's side of call pushes. A call-in push may come while the device sleeps: it keeps the
 * CPU awake (30 s at most) for the login and the call that follow.
 */
public class PushManager {
  private final Context context;
  private PowerManager.WakeLock wakeLock = null;

  public PushManager(Context context, Handler handler) {
    this.context = context;
  }

  public void onCallinPush() {
    if (wakeLock == null) {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "welvorix:callin");
    }
    wakeLock.acquire(30 * 1000L);
  }
}
