// Stand-in for the UnionPay payment plugin (obfuscated UPPayAssistEx): there is no payment service
// here, so starting a payment answers -1 (no plugin on the device, nothing paid) and the plugin
// cannot be installed.
package com.unionpay;

import android.content.Context;

public class a {
    /** startPay(context, spId, sysProvider, order, mode): -1 = the payment plugin is missing. */
    public static int a(Context context, String spId, String sysProvider, String order, String mode) {
        return -1;
    }

    /** installUPPayPlugin(context): false = not installed. */
    public static boolean a(Context context) {
        return false;
    }
}
