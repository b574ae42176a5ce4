/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public class CallSetting {
    private long videoCount;

    CallSetting(boolean useDefaultValues) {
        videoCount = useDefaultValues ? 1 : 0;
    }

    /** The simulated call carries no media: the audio count is taken and not kept. */
    public void setAudioCount(long count) {
    }

    public void setVideoCount(long count) {
        videoCount = count;
    }

    public long getVideoCount() {
        return videoCount;
    }
}
