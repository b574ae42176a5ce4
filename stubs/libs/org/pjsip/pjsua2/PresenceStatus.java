/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public class PresenceStatus {
    private final pjsua_buddy_status status;

    PresenceStatus(pjsua_buddy_status status) {
        this.status = status;
    }

    public pjsua_buddy_status getStatus() {
        return status;
    }

    public String getStatusText() {
        return status == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE ? "Online" : "";
    }
}
