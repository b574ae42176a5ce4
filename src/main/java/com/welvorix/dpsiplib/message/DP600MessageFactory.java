/*
 * Pairs the DP600 adapter with the default sender; each getter returns a new instance.
 */
package com.welvorix.dpsiplib.message;

import com.welvorix.dpsiplib.MessageFactoryImpl;

public class DP600MessageFactory implements MessageFactoryImpl {
    @Override
    public MessageAdapter getMessageAdapter() {
        return new DP600MessageAdapter();
    }

    @Override
    public MessageSender getMessageSender() {
        return new DefaultMessageSender();
    }
}
