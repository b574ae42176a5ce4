/*
 * Stand-in for PJSIP's pjsua2 Java binding (a native SIP stack that no registry serves), written from the
 * callers: no native code and no SIP on the wire. It simulates one endpoint, its registrar and the far side of
 * calls in memory. An account registers when its registrar's host:port answers a TCP connect and it holds
 * credentials for its user; calls and instant messages go to the far side, which tests drive through the
 * static hooks at the end of this class (ring, answer, hangup, message, messagesTo).
 */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Endpoint {
    /** The registrar's bindings: user to account. */
    static final Map<String, Account> registered = new ConcurrentHashMap<>();
    /** Calls with a session, by id. */
    static final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    /** Incoming calls offered to an account before its Call object exists: id to caller URI. */
    static final Map<Integer, String> offered = new ConcurrentHashMap<>();
    /** Instant messages sent to users that are not registered here: user to bodies. */
    static final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
    static int lastCallId = -1;
    private static Endpoint started = null;
    private final AudDevManager audDevManager = new AudDevManager();
    private boolean created;

    public void libCreate() throws Exception {
        created = true;
    }

    public void libInit(EpConfig config) throws Exception {
        if (!created) {
            throw new Exception("PJ_EINVALIDOP: libCreate first");
        }
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig config) throws Exception {
        return type.ordinal();
    }

    public void libStart() throws Exception {
        started = this;
    }

    /** Ends every call and drops every registration, as pjsua_destroy does. */
    public void libDestroy() {
        hangupAllCalls();
        registered.clear();
        offered.clear();
        started = null;
    }

    public void delete() {
    }

    public void libRegisterThread(String name) throws Exception {
        check();
    }

    public void hangupAllCalls() {
        for (Call call : new ArrayList<>(calls.values())) {
            call.hangupBy(null);
        }
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    static void check() throws Exception {
        if (started == null) {
            throw new Exception("PJ_EINVALIDOP: library not started");
        }
    }

    /** The user part of a SIP URI: "<sip:1001@host:5060>" gives 1001. */
    static String user(String uri) {
        int colon = uri.indexOf(':');
        int at = uri.indexOf('@');
        return at > colon ? uri.substring(colon + 1, at) : "";
    }

    public static class AudDevManager {
        private final AudioMedia capture = new AudioMedia();
        private final AudioMedia playback = new AudioMedia();

        public AudioMedia getCaptureDevMedia() throws Exception {
            return capture;
        }

        public AudioMedia getPlaybackDevMedia() throws Exception {
            return playback;
        }
    }

    // ---- test hooks: the far side ----

    /** A caller rings a registered user; returns the call id, or -1 when the registrar has no such user. */
    public static int ring(String toUser, String fromUser) {
        Account account = registered.get(toUser);
        if (account == null) {
            return -1;
        }
        int id;
        synchronized (Endpoint.class) {
            id = ++lastCallId;
        }
        offered.put(id, "<sip:" + fromUser + "@" + account.registrar() + ">");
        account.onIncomingCall(new OnIncomingCallParam(id));
        return id;
    }

    /** The far user of a ringing call answers it; false when no such call rings. */
    public static boolean answer(String remoteUser) {
        Call call = find(remoteUser);
        boolean ringing = call != null && call.isRinging();
        if (ringing) {
            call.connect();
        }
        return ringing;
    }

    /** The far user ends its call: a BYE, or while unanswered it declines ours or cancels its own; false when there is none. */
    public static boolean hangup(String remoteUser) {
        Call call = find(remoteUser);
        if (call != null) {
            call.end(call.isConfirmed() ? null : call.isRinging() ? pjsip_status_code.PJSIP_SC_DECLINE
                    : pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED);
        }
        return call != null;
    }

    /** A user sends an instant message to a registered user; false when the registrar has no such user. */
    public static boolean message(String toUser, String fromUser, String body) {
        Account account = registered.get(toUser);
        if (account != null) {
            account.onInstantMessage(new OnInstantMessageParam("<sip:" + fromUser + "@" + account.registrar() + ">", body));
        }
        return account != null;
    }

    /** The instant messages sent so far to a user not registered here. */
    public static List<String> messagesTo(String user) {
        List<String> bodies = outbox.get(user);
        return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
    }

    private static Call find(String remoteUser) {
        for (Call call : calls.values()) {
            if (remoteUser.equals(user(call.remoteUri()))) {
                return call;
            }
        }
        return null;
    }
}
