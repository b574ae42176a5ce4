/*
 * Checks whether the SIP server can be reached. On success it stores the reachable host and port
 * in the shared SipClient.DP_PJSUA_SERVER_IP and hands account setup to AccountConfigurer on the
 * service handler. On failure it broadcasts a no-internet intent.
 */
package com.welvorix.dpsiplib.service;

import android.content.Intent;
import android.util.Log;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.utils.HttpUtil;
import com.welvorix.dpsiplib.utils.PjsipLogger;

final class ServerConnectTask implements Runnable {
    /**
     * Read by AccountConfigurer to build the account identity and credential.
     */
    final String username;
    final DPSipService service;

    ServerConnectTask(DPSipService service, String username) {
        this.service = service;
        this.username = username;
    }

    public final void run() {
        HttpUtil.PortTarget httpUsingResult = HttpUtil.isPortUsingResult(SipClient.DP_PJSUA_SERVER_IP);
        Intent intent;
        if (httpUsingResult.reachable) {
            SipClient.DP_PJSUA_SERVER_IP = httpUsingResult.host + ":" + httpUsingResult.port;
            Log.e("aa", "=============>DP_PJSUA_SERVER_IP " + SipClient.DP_PJSUA_SERVER_IP);
            service.mHandler.post(new AccountConfigurer(this));
        }else{
            PjsipLogger.println("cannot connect to server");
            // The broadcast is skipped when DPSipService has no current instance.
            if(DPSipService.getInstance()!=null){
                intent = new Intent("com.welvorix.offline.pjsua2.noInternet");
                intent.putExtra("reason", "cannot connect to the Internet");
                service.sendBroadcast(intent);
            }
        }
    }
}
