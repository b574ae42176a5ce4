package com.welvorix.dpsiplib;

import com.welvorix.dpsiplib.message.MessageAdapter;
import com.welvorix.dpsiplib.message.MessageSender;

/**
 * Supplies the message format (adapter) and sender of a kind of door station; named by class in
 * AIDLParamBean.messageFactoryClassName.
 */
public interface MessageFactoryImpl {
    MessageAdapter getMessageAdapter();

    MessageSender getMessageSender();
}
