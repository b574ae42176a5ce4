/*
 * Singleton receiver that turns system connectivity-change broadcasts into calls on one
 * NetChangeListener, passing the state read by NetUtils.getNetWorkState. The static register and
 * unregister methods attach the shared instance to a Context, and setListener replaces any earlier
 * listener at any time. The first matching broadcast that arrives while a listener is set is
 * swallowed, and every later one is forwarded.
 */
package com.pritatra.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.pritatra.util.NetUtils;

/**
 * 网络改变接收广播
 */

public class NetBroadcastReceiver extends BroadcastReceiver {
    String Tag = NetBroadcastReceiver.class.getSimpleName();
    private NetChangeListener listener = null;
    /**
     * Never set back to true, so after unregistering and registering again no broadcast is
     * skipped.
     */
    private boolean isFirst = true;  //第一次收到的广播不回调

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class NetBroadcastReceiverHolder {
        private static NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver();
    }

    private NetBroadcastReceiver() {
    }

    public static NetBroadcastReceiver getInstance() {
        return NetBroadcastReceiverHolder.netBroadcastReceiver;
    }

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }

    public static void registerNetBroadcastReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (null != context) {
            context.registerReceiver(getInstance(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(Tag, "NetBroadcastReceiver changed");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态
            int netWorkState = NetUtils.getNetWorkState(context);
            // With no listener the broadcast is dropped and isFirst stays true, so the skip waits
            // for the first broadcast that has a listener.
            if (null != listener) {
                //网络发生变化的回调
                if (!isFirst) {
                    listener.onChangeListener(netWorkState);
                } else {
                    isFirst = false;
                }
            }
        }
    }

    /**
     * A null context does nothing, matching registerNetBroadcastReceiver.
     */
    public static void unregisterNetBroadcastReceiver(Context context) {
        if (null != context) {
            context.unregisterReceiver(getInstance());
        }
    }

    public interface NetChangeListener {
        void onChangeListener(int status);
    }
}
