package com.welvorix.dpsiplib;

/**
 * Registers the push tokens with the push server.
 */
final class RegisterTokenTask implements Runnable {
    private final String command;

    RegisterTokenTask(SipAIDLClient client, String command) {
        this.command = command;
    }

    @Override
    public final void run() {
        SipAIDLClient.pushHelper.regist(this.command);
    }
}
