/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public class CallVidSetStreamParam {
    private pjmedia_dir dir = pjmedia_dir.PJMEDIA_DIR_DECODING;

    public void setDir(pjmedia_dir dir) {
        this.dir = dir;
    }
}
