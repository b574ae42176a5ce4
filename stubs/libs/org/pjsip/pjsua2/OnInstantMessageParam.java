/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public class OnInstantMessageParam {
    private final String fromUri;
    private final String msgBody;

    OnInstantMessageParam(String fromUri, String msgBody) {
        this.fromUri = fromUri;
        this.msgBody = msgBody;
    }

    public String getFromUri() {
        return fromUri;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
