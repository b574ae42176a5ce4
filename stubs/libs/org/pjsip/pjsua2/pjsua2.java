/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/** Holds the library's constants. */
public class pjsua2 {
    public static final int INVALID_ID = -1;
}
