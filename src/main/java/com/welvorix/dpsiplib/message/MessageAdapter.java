/*
 * Base for protocol adapters consulted by MessageHelper. getMessageContent turns a named message
 * and its params into outgoing text, parserMessage turns incoming text into a Result, and
 * onMessageStart and onMessageFinish bracket each sent message. Every method here is a no-op or
 * returns null, so a subclass overrides only what its protocol needs. The constants are shared
 * message names and parameter keys.
 */
package com.welvorix.dpsiplib.message;

import java.util.Map;

public abstract class MessageAdapter {

    public static final String MESSAGE_UNLOCK = "msg_unlock";
    public static final String MESSAGE_CAPTURE = "msg_capture";
    public static final String MESSAGE_GET_URL = "msg_get_url";
    public static final String MESSAGE_TOKEN_REG = "msg_token_reg";
    public static final String MESSAGE_TOKEN_UNREG = "msg_token_unreg";
    public static final String PARAM_PUSH_CERT = "cert";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_MANUFACTURER = "manufacturer";
    public static final String MESSAGE_GET_NAME = "msg_get_name";
    public static final String MESSAGE_GET_ADDRESS_IDENTIFIER = "msg_get_address_identifier";

    public MessageHelper.Result parserMessage(MessageHelper helper, String msg) throws Exception {
        return null;
    }

    public String getMessageContent(MessageHelper.SipMessage msg, Map params) {
        return null;
    }

    public void onMessageStart(MessageHelper.SipMessage msg) {
    }

    public void onMessageFinish(MessageHelper.Result result) {
    }
}
