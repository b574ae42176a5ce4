// Stand-in for the CCB pay SDK: the Long Pay (app or H5) platform.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {
    PayStyle payStyle;

    public static class Builder {
        private final CcbPayPlatform p = new CcbPayPlatform();

        public Builder setActivity(Activity activity) {
            p.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            p.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            p.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            p.payStyle = payStyle;
            return this;
        }

        public CcbPayPlatform build() {
            return p;
        }
    }
}
