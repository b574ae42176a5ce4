/*
 * Extends the pjsua2 account and forwards its callbacks: registration changes and incoming calls
 * go to the engine's shared event listener, and instant messages go to the SipClient singleton. It
 * also keeps every buddy it creates in a list.
 */
package com.welvorix.dpsiplib.service;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.utils.PjsipLogger;

import java.util.ArrayList;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;

/**
 * The logged-in SIP account. Registration and incoming calls go to SipEngine.eventListener, instant
 * messages to the SipClient's message helper.
 */
final class SipAccount extends Account {
    final ArrayList buddies = new ArrayList();

    SipBuddy createBuddy(BuddyConfig config) {
        SipBuddy buddy = new SipBuddy(config);
        // If create fails, the error is logged at level 4, but the buddy is still added to the
        // list and returned.
        try {
            buddy.create(this, config);
        } catch (Exception e) {
            PjsipLogger.log(4, "create buddy " + e);
        }
        buddies.add(buddy);
        return buddy;
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        // The expiration is narrowed to int before it is passed on.
        SipEngine.eventListener.notifyRegState(prm.getCode(), prm.getReason(), (int) prm.getExpiration());
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        SipEngine.eventListener.notifyIncomingCall(new SipCall(this, prm.getCallId()));
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        SipClient.getInstance().onInstantMessage(prm.getFromUri(), prm.getMsgBody());
    }
}
