/*
 * Receives connectivity broadcasts. For each one it asks NetworkUtil for the current network type
 * and passes that number to the listener given at construction.
 */
package com.obdafen.qcloudsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdafen.qcloudsdk.utils.NetworkUtil;

/**
 * 网络变化广播：把当前网络类型（见 NetworkUtil.checkedNetWorkType）告诉监听者
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private final NetWorkConnectListener mListener;

    public NetWorkReceiver(NetWorkConnectListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is allowed; broadcasts are then ignored.
        if (mListener != null) {
            // The type is read fresh from the system rather than from the intent, so it reflects
            // the state at the moment of delivery.
            mListener.onConnectChanged(NetworkUtil.checkedNetWorkType(context));
        }
    }

    public interface NetWorkConnectListener {
        /**
         * @param connectState 1：WIFI  2：移动网络  100：网络不可用
         */
        void onConnectChanged(int connectState);
    }
}
