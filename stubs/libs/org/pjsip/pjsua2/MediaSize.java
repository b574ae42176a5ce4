/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public class MediaSize {
    private long w;
    private long h;

    public void setW(long w) {
        this.w = w;
    }

    public void setH(long h) {
        this.h = h;
    }

    public long getW() {
        return w;
    }

    public long getH() {
        return h;
    }
}
