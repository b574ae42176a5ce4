/*
 * Uses MessageSender's inherited behaviour unchanged, as supplied by DP600MessageFactory.
 */
package com.welvorix.dpsiplib.message;

public final class DefaultMessageSender extends MessageSender {
}
