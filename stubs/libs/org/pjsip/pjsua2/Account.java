/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Registration runs at once on the calling thread and reports through onRegState. */
public class Account {
    private AccountConfig config;
    private boolean regActive;

    public void create(AccountConfig config, boolean makeDefault) throws Exception {
        Endpoint.check();
        this.config = config;
        register(true);
    }

    public void modify(AccountConfig config) throws Exception {
        Endpoint.check();
        this.config = config;
        register(true);
    }

    public void setRegistration(boolean renew) throws Exception {
        if (config == null) {
            throw new Exception("PJ_EINVALIDOP: account not created");
        }
        register(renew);
    }

    public AccountInfo getInfo() throws Exception {
        if (config == null) {
            throw new Exception("PJ_EINVALIDOP: account not created");
        }
        return new AccountInfo(config.getIdUri());
    }

    /** Drops the registration without a report. */
    public void delete() {
        if (config != null) {
            Endpoint.registered.remove(Endpoint.user(config.getIdUri()), this);
        }
        regActive = false;
        config = null;
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    /** The registrar's host:port, e.g. "sip:10.0.0.1;transport=tcp" gives 10.0.0.1:5060. */
    String registrar() {
        String hostPort = config.getRegConfig().getRegistrarUri().replaceFirst("^sips?:", "").split(";")[0];
        return hostPort.contains(":") ? hostPort : hostPort + ":5060";
    }

    /**
     * REGISTER: 408 when the registrar does not answer a TCP connect, 401 without credentials for the
     * account's user, else 200 and the registrar binds the user to this account. Unregistering answers 200
     * with expiration 0.
     */
    private void register(boolean renew) {
        String user = Endpoint.user(config.getIdUri());
        pjsip_status_code code = pjsip_status_code.PJSIP_SC_OK;
        if (renew && !reachable()) {
            code = pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT;
        } else if (renew && !hasCredentials(user)) {
            code = pjsip_status_code.PJSIP_SC_UNAUTHORIZED;
        }
        regActive = renew && code == pjsip_status_code.PJSIP_SC_OK;
        if (regActive) {
            Endpoint.registered.put(user, this);
        } else {
            Endpoint.registered.remove(user, this);
        }
        onRegState(new OnRegStateParam(code, renew ? config.getRegConfig().getTimeoutSec() : 0));
    }

    private boolean hasCredentials(String user) {
        for (AuthCredInfo cred : config.getSipConfig().getAuthCreds()) {
            if (user.equals(cred.getUsername()) && cred.getData() != null && !cred.getData().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private boolean reachable() {
        String hostPort = registrar();
        int colon = hostPort.lastIndexOf(':');
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1))), 2000);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
