package com.pritatra.net.framework;

import com.pritatra.App;
import com.pritatra.net.OKHttpFinalRequest;

/**
 * Hands out the one INetRequest of the app, an OKHttpFinalRequest initialised on first use.
 */
public class NetManager {
    private static INetRequest request;

    public static synchronized INetRequest getRequest() {
        if (request == null) {
            request = new OKHttpFinalRequest();
            request.init(App.getApp());
        }
        return request;
    }
}
