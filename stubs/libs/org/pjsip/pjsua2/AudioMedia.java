/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records sinks and levels; unlike pjsua2, no audio flows.
 */
public class AudioMedia extends Media {
    private final List<AudioMedia> sinks = new ArrayList<>();
    private float rxLevel = 1f;
    private float txLevel = 1f;

    public static AudioMedia typecastFromMedia(Media media) {
        return (AudioMedia) media;
    }

    public void startTransmit(AudioMedia sink) throws Exception {
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void adjustRxLevel(float level) throws Exception {
        rxLevel = level;
    }

    public void adjustTxLevel(float level) throws Exception {
        txLevel = level;
    }
}
