/*
 * Sends one message to one account through the SIP service singleton and logs the numeric result.
 */
package com.welvorix.dpsiplib;

import com.welvorix.dpsiplib.service.DPSipService;
import com.welvorix.dpsiplib.utils.PjsipLogger;

/**
 * Sends one instant message to an account through the SIP service.
 */
final class PostMessageTask implements Runnable {
    private final String message;
    private final String account;

    PostMessageTask(SipClient client, String message, String account) {
        this.message = message;
        this.account = account;
    }

    @Override
    public final void run() {
        DPSipService service = DPSipService.getInstance();
        // Without a running service nothing is sent and the logged result is -3.
        int result = service == null ? -3 : service.sendMsg(this.message, this.account);
        PjsipLogger.log(2, "post message to " + this.account + " result " + result);
    }
}
