package com.welvorix.dpsiplib.message;

/**
 * Sender half of a message factory: attached to the helper whose messages it carries, and released
 * when another factory takes over.
 */
public abstract class MessageSender {
    protected MessageHelper helper = null;

    public void attach(MessageHelper helper) {
        this.helper = helper;
    }

    public void release() {
        this.helper = null;
    }
}
