/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/**
 * Holds an account's identity, registrar, credentials and options. Account reads only the id URI,
 * registrar URI, timeout and credentials, so the retry interval, proxies, ICE and video settings
 * are kept but change nothing, unlike pjsua2.
 */
public class AccountConfig {
    private String idUri = "";
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();
    private final AccountVideoConfig videoConfig = new AccountVideoConfig();

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public String getIdUri() {
        return idUri;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public static class AccountRegConfig {
        private String registrarUri = "";
        private long timeoutSec = 300;
        private long retryIntervalSec;

        public void setRegistrarUri(String uri) {
            registrarUri = uri;
        }

        public String getRegistrarUri() {
            return registrarUri;
        }

        public void setTimeoutSec(long seconds) {
            timeoutSec = seconds;
        }

        public long getTimeoutSec() {
            return timeoutSec;
        }

        public void setRetryIntervalSec(long seconds) {
            retryIntervalSec = seconds;
        }
    }

    public static class AccountSipConfig {
        private final StringVector proxies = new StringVector();
        private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

        public StringVector getProxies() {
            return proxies;
        }

        public AuthCredInfoVector getAuthCreds() {
            return authCreds;
        }
    }

    public static class AccountNatConfig {
        private boolean iceEnabled;

        public void setIceEnabled(boolean enabled) {
            iceEnabled = enabled;
        }
    }

    public static class AccountVideoConfig {
        private boolean autoTransmitOutgoing;
        private boolean autoShowIncoming;

        public void setAutoTransmitOutgoing(boolean on) {
            autoTransmitOutgoing = on;
        }

        public void setAutoShowIncoming(boolean on) {
            autoShowIncoming = on;
        }
    }
}
