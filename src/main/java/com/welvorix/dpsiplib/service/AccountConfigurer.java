/*
 * Builds a SIP account configuration for the connect task's username against the current
 * SipClient.DP_PJSUA_SERVER_IP. It replaces the service's account with a newly created one, then
 * adds a digest credential and applies the final configuration through modify. ServerConnectTask
 * posts it to the service handler, and it writes the account field shared with DPSipService.
 */
package com.welvorix.dpsiplib.service;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.utils.PjsipLogger;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;

final class AccountConfigurer implements Runnable {
    private ServerConnectTask task;

    AccountConfigurer(ServerConnectTask serverConnectTask) {
        this.task = serverConnectTask;
    }

    public final void run() {
        AccountConfig accountConfig = new AccountConfig();
        // The identity, registrar and TCP proxy all use the same server address, which
        // ServerConnectTask may have rewritten to host:port.
        accountConfig.setIdUri("sip:" + this.task.username + "@" + SipClient.DP_PJSUA_SERVER_IP);
        accountConfig.getRegConfig().setRegistrarUri("sip:" + SipClient.DP_PJSUA_SERVER_IP);
        accountConfig.getRegConfig().setTimeoutSec(120L);
        accountConfig.getRegConfig().setRetryIntervalSec(120L);
        accountConfig.getSipConfig().getProxies().add("sip:" + SipClient.DP_PJSUA_SERVER_IP + ";transport=tcp");
        accountConfig.getNatConfig().setIceEnabled(false);
        //Video.
        accountConfig.getVideoConfig().setAutoTransmitOutgoing(true);
        accountConfig.getVideoConfig().setAutoShowIncoming(true);
        // The old account is deleted before the new one is stored, so the service never holds two
        // account objects at once.
        if (this.task.service.account != null) {
            this.task.service.account.delete();
        }
        this.task.service.account = this.task.service.engine.createAccount(accountConfig);
        // The credentials are filled in after createAccount, so the account is created without
        // them and gets them only if modify below succeeds; an empty username leaves the list
        // empty.
        AuthCredInfoVector authCreds = accountConfig.getSipConfig().getAuthCreds();
        authCreds.clear();
        if (this.task.username.length() != 0) {
            authCreds.add(new AuthCredInfo("Digest", "*", "" + this.task.username, 0, "" + this.task.username));
        }
        accountConfig.getNatConfig().setIceEnabled(false);
        try {
            PjsipLogger.println("connecting to sip server");
            this.task.service.account.modify(accountConfig);
        } catch (Exception e) {
            PjsipLogger.println("failed to apply account config: " + e);
        }
    }
}
