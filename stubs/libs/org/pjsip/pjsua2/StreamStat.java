/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/**
 * Gives only the received packet count, which Call estimates from elapsed time.
 */
public class StreamStat {
    private final RtcpStat rtcp;

    StreamStat(long receivedPackets) {
        rtcp = new RtcpStat(receivedPackets);
    }

    public RtcpStat getRtcp() {
        return rtcp;
    }

    public static class RtcpStat {
        private final RtcpStreamStat rxStat;

        RtcpStat(long packets) {
            rxStat = new RtcpStreamStat(packets);
        }

        public RtcpStreamStat getRxStat() {
            return rxStat;
        }
    }

    public static class RtcpStreamStat {
        private final long pkt;

        RtcpStreamStat(long pkt) {
            this.pkt = pkt;
        }

        public long getPkt() {
            return pkt;
        }
    }
}
