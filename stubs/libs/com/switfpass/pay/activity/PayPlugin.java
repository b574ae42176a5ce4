// Stand-in for the SwiftPass pay SDK. The payment would go on in WeChat, which is not here: nothing is
// paid and no result comes back.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
    }
}
