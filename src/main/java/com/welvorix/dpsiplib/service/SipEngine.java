package com.welvorix.dpsiplib.service;

import com.welvorix.dpsiplib.utils.PjsipLogger;

import java.util.ArrayList;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pjsip_transport_type_e;

/**
 * The pjsua2 endpoint (one per process, hence static) with the service's accounts. Its events go to
 * eventListener.
 */
final class SipEngine {
    static Endpoint endpoint = null;
    static SipEventListener eventListener = null;
    final ArrayList accounts = new ArrayList();

    /**
     * Starts the library with a TCP transport, as the accounts reach the server over TCP. A failure is
     * logged and leaves no endpoint, so accounts cannot be created.
     */
    void initialize(SipEventListener listener, String appDir, boolean newFrameWork) {
        eventListener = listener;
        if (endpoint != null) {
            return;
        }
        Endpoint ep = new Endpoint();
        try {
            ep.libCreate();
            ep.libInit(new EpConfig());
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, new TransportConfig());
            ep.libStart();
            endpoint = ep;
        } catch (Exception e) {
            PjsipLogger.log(4, "init pjsip in " + appDir + " failed: " + e);
            ep.libDestroy();
            ep.delete();
        }
    }

    /**
     * Creating the account starts its registration. A failed create is logged and the account is
     * returned unregistered, so a later modify can retry.
     */
    SipAccount createAccount(AccountConfig config) {
        SipAccount account = new SipAccount();
        try {
            account.create(config, true);
        } catch (Exception e) {
            PjsipLogger.log(4, "create account " + e);
        }
        accounts.add(account);
        return account;
    }

    static void deinit() {
        if (endpoint != null) {
            endpoint.libDestroy();
            endpoint.delete();
            endpoint = null;
        }
    }
}
