/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/** Presence as the registrar knows it: online while the user is registered. */
public class BuddyInfo {
    private final boolean online;

    BuddyInfo(boolean online) {
        this.online = online;
    }

    public pjsip_evsub_state getSubState() {
        return pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE;
    }

    public PresenceStatus getPresStatus() {
        return new PresenceStatus(online ? pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE : pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE);
    }
}
