/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public enum pjsip_transport_type_e {
    PJSIP_TRANSPORT_UDP, PJSIP_TRANSPORT_TCP
}
