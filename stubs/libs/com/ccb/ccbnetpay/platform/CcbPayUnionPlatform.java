// Stand-in for the CCB pay SDK: the UnionPay platform.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayUnionPlatform extends Platform {
    public static class Builder {
        private final CcbPayUnionPlatform p = new CcbPayUnionPlatform();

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

        public CcbPayUnionPlatform build() {
            return p;
        }
    }
}
