/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/** A status code of 0 lets the call pick the usual one for its state. */
public class CallOpParam {
    private final CallSetting opt;
    private pjsip_status_code statusCode;

    public CallOpParam() {
        this(false);
    }

    public CallOpParam(boolean useDefaultCallSetting) {
        opt = new CallSetting(useDefaultCallSetting);
    }

    public void setStatusCode(pjsip_status_code code) {
        statusCode = code;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }

    public CallSetting getOpt() {
        return opt;
    }
}
