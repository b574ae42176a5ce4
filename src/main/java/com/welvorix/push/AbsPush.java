package com.welvorix.push;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * One vendor's push channel as SipAIDLClient drives it. getTokenMap and getCertMap add this channel's
 * token and certificate under its type to the given map and return it; a new token goes to the
 * listener.
 */
public abstract class AbsPush {
  protected OnTokenRefreshListener tokenRefreshListener = null;

  public void setOnTokenRefreshListener(OnTokenRefreshListener listener) {
    this.tokenRefreshListener = listener;
  }

  public abstract void init(Activity activity);

  public abstract void deinit(Activity activity);

  public abstract void startPush(Activity activity);

  public abstract void stopPush(Activity activity);

  public abstract boolean isPushEnable();

  public abstract Map getTokenMap(Context context, Map tokens);

  public abstract Map getCertMap(Map certs);
}
