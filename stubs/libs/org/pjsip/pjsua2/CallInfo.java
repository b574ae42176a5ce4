/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/**
 * A snapshot Call builds in getInfo; it offers only these fields of pjsua2's CallInfo.
 */
public class CallInfo {
    private final pjsip_inv_state state;
    private final pjsip_role_e role;
    private final String remoteUri;
    private final String lastReason;
    private final CallMediaInfoVector media;

    CallInfo(pjsip_inv_state state, pjsip_role_e role, String remoteUri, String lastReason, CallMediaInfoVector media) {
        this.state = state;
        this.role = role;
        this.remoteUri = remoteUri;
        this.lastReason = lastReason;
        this.media = media;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public String getStateText() {
        return state.text();
    }

    public pjsip_role_e getRole() {
        return role;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public String getLastReason() {
        return lastReason;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }
}
