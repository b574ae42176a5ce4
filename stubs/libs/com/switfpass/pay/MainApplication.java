// Stand-in for the SwiftPass pay SDK: the trade type of a WeChat in-app payment.
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
