/*
 * Runs when a sent message's delay elapses, and finishes that message with a TIMEOUT result
 * through the helper that sendMessage stored on it.
 */
package com.welvorix.dpsiplib.message;

final class TimeoutTask implements Runnable {
    private MessageHelper.SipMessage message = null;

    TimeoutTask(MessageHelper.SipMessage message) {
        this.message = message;
    }

    @Override
    public final void run() {
        MessageHelper.Result result;
        result = new MessageHelper.Result();
        result.resultCode = MessageHelper.Result.TIMEOUT;
        result.message = message;
        message.finish(message.helper, result);
    }
}
