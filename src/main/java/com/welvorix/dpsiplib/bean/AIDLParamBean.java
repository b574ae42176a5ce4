package com.welvorix.dpsiplib.bean;

import com.welvorix.dpsiplib.MessageFactoryImpl;

/**
 * The parameters a client hands the SIP service as JSON: which screens to start for an incoming call
 * and for a monitor (or an action to start), the foreground notification, the background sound and
 * the message factory.
 */
public class AIDLParamBean {
    public String actionName = null;
    public String callinActivityClassName = null;
    public String monitorActivityClassName = null;
    public String messageFactoryClassName = null;
    public String notificationTitle = null;
    public String notificationContent = null;
    public int notificationIconIDSuccess = 0;
    public int notificationIconIDFail = 0;
    public int bgmID = 0;

    /**
     * A new instance of the class named by messageFactoryClassName, or null when it cannot be made.
     */
    public MessageFactoryImpl getMessageFactory() {
        try {
            return (MessageFactoryImpl) Class.forName(messageFactoryClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
