/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public enum pjmedia_dir {
    PJMEDIA_DIR_NONE, PJMEDIA_DIR_ENCODING, PJMEDIA_DIR_DECODING
}
