/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public class AccountInfo {
    private final String uri;

    AccountInfo(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
