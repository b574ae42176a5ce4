/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public enum pjsip_inv_state {
    PJSIP_INV_STATE_NULL, PJSIP_INV_STATE_CALLING, PJSIP_INV_STATE_INCOMING, PJSIP_INV_STATE_EARLY,
    PJSIP_INV_STATE_CONNECTING, PJSIP_INV_STATE_CONFIRMED, PJSIP_INV_STATE_DISCONNECTED;

    public int swigValue() {
        return ordinal();
    }

    /** pjsip's state text, e.g. CALLING, EARLY, CONFIRMED, DISCONNCTD. */
    String text() {
        return this == PJSIP_INV_STATE_DISCONNECTED ? "DISCONNCTD" : name().substring(16);
    }
}
