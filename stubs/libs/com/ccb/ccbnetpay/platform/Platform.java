// Stand-in for the CCB pay SDK. Nothing can be paid here: pay() always ends in onFailed.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public abstract class Platform {
    public enum PayStyle { APP_OR_H5_PAY }

    Activity activity;
    CcbPayResultListener listener;
    String params;

    public void pay() {
        if (listener != null) {
            listener.onFailed("用户取消支付");
        }
    }
}
