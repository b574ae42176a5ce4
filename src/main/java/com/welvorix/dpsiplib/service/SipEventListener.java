package com.welvorix.dpsiplib.service;

import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Receives the SIP engine's events (registration, calls, media, presence) for the service.
 */
interface SipEventListener {
    void notifyRegState(pjsip_status_code code, String reason, int expiration);

    void notifyIncomingCall(SipCall call);

    void notifyCallState(SipCall call);

    void notifyCallMediaState(SipCall call);

    void notifyBuddyState(SipBuddy buddy);
}
