/*
 * Wraps a pjsua2 buddy so that each presence change is logged with a readable status and then
 * forwarded to SipEngine.eventListener.
 */
package com.welvorix.dpsiplib.service;

import com.welvorix.dpsiplib.utils.PjsipLogger;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.BuddyInfo;
import org.pjsip.pjsua2.PresenceStatus;
import org.pjsip.pjsua2.pjsip_evsub_state;
import org.pjsip.pjsua2.pjsua_buddy_status;

public final class SipBuddy extends Buddy {
    private BuddyConfig config;

    public SipBuddy(BuddyConfig buddyConfig) {
        this.config = buddyConfig;
    }

    /**
     * Returns "?" if getInfo throws, and an empty string while the presence subscription is not
     * active. Otherwise it returns the peer's own non-empty status text or "Online", "Offline", or
     * "Unknown" for any other status.
     */
    private String getStatusText() {
        BuddyInfo buddyInfo;
        try {
            buddyInfo = getInfo();
        } catch (Exception e) {
            return "?";
        }
        String statusText = "";
        if (buddyInfo.getSubState() == pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE) {
            PresenceStatus presStatus = buddyInfo.getPresStatus();
            if (buddyInfo.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE) {
                statusText = presStatus.getStatusText();
                if (statusText == null || statusText.length() == 0) {
                    statusText = "Online";
                }
            } else if (presStatus.getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE) {
                statusText = "Offline";
            } else {
                statusText = "Unknown";
            }
        }
        return statusText;
    }

    /**
     * Invoked by pjsua2 on presence changes. The status text is only logged; the listener receives
     * the buddy object itself.
     */
    public final void onBuddyState() {
        PjsipLogger.println("MYAPP onBuddyState " + getStatusText());
        SipEngine.eventListener.notifyBuddyState(this);
    }
}
