/*
 * Told of each incoming message as a MessageHelper result.
 */
package com.welvorix.dpsiplib.message;

public interface MessageListener {
    void onSipMessageReceived(MessageHelper.Result result);
}
