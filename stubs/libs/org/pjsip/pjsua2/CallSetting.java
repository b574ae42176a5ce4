/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

public class CallSetting {
    private long audioCount;
    private long videoCount;

    CallSetting(boolean useDefaultValues) {
        audioCount = useDefaultValues ? 1 : 0;
        videoCount = audioCount;
    }

    public void setAudioCount(long count) {
        audioCount = count;
    }

    public void setVideoCount(long count) {
        videoCount = count;
    }

    public long getAudioCount() {
        return audioCount;
    }

    public long getVideoCount() {
        return videoCount;
    }
}
