/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

/**
 * One call of the simulated endpoint. State changes run on the calling thread and report through
 * onCallState (and onCallMediaState once media is up).
 */
public class Call {
    private final Account account;
    private final int id;
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private pjsip_role_e role = pjsip_role_e.PJSIP_ROLE_UAC;
    private String remoteUri = "";
    private String lastReason = "";
    private long videoCount;
    /** When media came up, 0 while there is none. */
    private long mediaSince;
    private final AudioMedia audio = new AudioMedia();

    /** An id offered by an incoming call takes that call; any other id is a new outgoing call. */
    public Call(Account account, int callId) {
        this.account = account;
        this.id = callId;
        synchronized (Endpoint.class) {
            Endpoint.lastCallId = Math.max(Endpoint.lastCallId, callId);
        }
        String caller = Endpoint.offered.remove(callId);
        if (caller != null) {
            role = pjsip_role_e.PJSIP_ROLE_UAS;
            remoteUri = caller;
            state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
            Endpoint.calls.put(callId, this);
        }
    }

    public int getId() {
        return id;
    }

    public CallInfo getInfo() throws Exception {
        CallMediaInfoVector media = new CallMediaInfoVector();
        if (mediaSince != 0) {
            media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE, pjsua2.INVALID_ID));
            if (videoCount > 0) {
                media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_VIDEO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE, id));
            }
        }
        return new CallInfo(state, role, remoteUri, lastReason, media);
    }

    /** Sends the INVITE: CALLING, then EARLY as the far side rings. */
    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        Endpoint.check();
        if (account == null || state != pjsip_inv_state.PJSIP_INV_STATE_NULL) {
            throw new Exception("PJ_EINVALIDOP: no account or call in use");
        }
        remoteUri = dstUri;
        videoCount = prm.getOpt().getVideoCount();
        Endpoint.calls.put(id, this);
        change(pjsip_inv_state.PJSIP_INV_STATE_CALLING);
        change(pjsip_inv_state.PJSIP_INV_STATE_EARLY);
    }

    /** Answers an incoming call: 1xx rings, 2xx connects, any other code rejects it. */
    public void answer(CallOpParam prm) throws Exception {
        if (role != pjsip_role_e.PJSIP_ROLE_UAS || !Endpoint.calls.containsKey(id) || state.swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONNECTING.swigValue()) {
            throw new Exception("PJSIP_ESESSIONSTATE");
        }
        int code = prm.getStatusCode() == null ? 200 : prm.getStatusCode().swigValue();
        if (code < 200) {
            change(pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        } else if (code < 300) {
            videoCount = prm.getOpt().getVideoCount();
            connect();
        } else {
            end(prm.getStatusCode());
        }
    }

    /** BYE once confirmed; before that our own call is cancelled (487) and an incoming one rejected (603 unless given). */
    public void hangup(CallOpParam prm) throws Exception {
        if (!Endpoint.calls.containsKey(id)) {
            throw new Exception("PJSIP_ESESSIONTERMINATED");
        }
        hangupBy(prm.getStatusCode());
    }

    public Media getMedia(long index) {
        return index == 0 && mediaSince != 0 ? audio : null;
    }

    /** RTP at 50 packets a second since media came up. */
    public StreamStat getStreamStat(long index) throws Exception {
        return new StreamStat(mediaSince == 0 ? 0 : (System.currentTimeMillis() - mediaSince) / 20);
    }

    public String dump(boolean withMedia, String indent) throws Exception {
        return indent + "call " + id + " " + state.text() + " " + remoteUri + " " + lastReason;
    }

    public void delete() {
        Endpoint.calls.remove(id, this);
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    String remoteUri() {
        return remoteUri;
    }

    boolean isRinging() {
        return role == pjsip_role_e.PJSIP_ROLE_UAC && state == pjsip_inv_state.PJSIP_INV_STATE_EARLY;
    }

    boolean isConfirmed() {
        return state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
    }

    void hangupBy(pjsip_status_code code) {
        end(isConfirmed() ? null : role == pjsip_role_e.PJSIP_ROLE_UAC ? pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED
                : code != null ? code : pjsip_status_code.PJSIP_SC_DECLINE);
    }

    void connect() {
        change(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING);
        mediaSince = System.currentTimeMillis();
        onCallMediaState(new OnCallMediaStateParam());
        change(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
    }

    /** code null: a BYE ended the confirmed call. */
    void end(pjsip_status_code code) {
        if (Endpoint.calls.remove(id, this)) {
            lastReason = code == null ? "Normal call clearing" : code.reason;
            mediaSince = 0;
            change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        }
    }

    private void change(pjsip_inv_state next) {
        state = next;
        onCallState(new OnCallStateParam());
    }
}
