package com.welvorix.dpsiplib;

/**
 * Removes an account's push tokens from the push server.
 */
final class UnregisterTokenTask implements Runnable {
    private final String command;

    UnregisterTokenTask(SipAIDLClient client, String command) {
        this.command = command;
    }

    @Override
    public final void run() {
        SipAIDLClient.pushHelper.unregist(this.command);
    }
}
