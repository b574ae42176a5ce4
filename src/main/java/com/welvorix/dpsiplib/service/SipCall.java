/*
 * Handles pjsua2 call callbacks. On media changes it wires active audio to the device's capture
 * and playback and wraps any incoming video window. On state changes it informs
 * SipEngine.eventListener and frees the native call once it disconnects. The public audioMedia and
 * videoWindow fields keep the last media found for listeners to use.
 */
package com.welvorix.dpsiplib.service;

import java.io.Serializable;

import com.welvorix.dpsiplib.utils.PjsipLogger;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

public final class SipCall extends Call implements Serializable {
    /**
     * Set to the last matching audio stream in onCallMediaState; null until then.
     */
    public AudioMedia audioMedia;
    private String remoteAccount = null;

    /**
     * Stays null until an active video stream with a valid incoming window appears, and nothing
     * here sets it back to null when video stops.
     */
    public VideoWindow videoWindow = null;


    SipCall(SipAccount sipAccount, int i) {
        super(sipAccount, i);
    }

    public final void onCallMediaState(OnCallMediaStateParam onCallMediaStateParam) {
        CallInfo info;
        try {
            info = getInfo();
        } catch (Exception e) {
            return;
        }
        CallMediaInfoVector media = info.getMedia();
        for (int i = 0; i < media.size(); i++) {
            CallMediaInfo callMediaInfo = media.get(i);
            // Remote hold also counts, so audio stays bridged while the peer holds the call.
            // Capture is sent into the call and the call is sent to playback, giving two-way
            // audio.
            if (callMediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO && (callMediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE || callMediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {
                this.audioMedia = AudioMedia.typecastFromMedia(getMedia(i));
                try {
                    SipEngine.endpoint.audDevManager().getCaptureDevMedia().startTransmit(this.audioMedia);
                    this.audioMedia.startTransmit(SipEngine.endpoint.audDevManager().getPlaybackDevMedia());
                } catch (Exception e) {
                    PjsipLogger.println("audio media connect failed: " + e);
                }
            } else if (callMediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO && callMediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE && callMediaInfo.getVideoIncomingWindowId() != pjsua2.INVALID_ID) {
                // A window is created only for active video whose incoming window id differs from
                // pjsua2.INVALID_ID.
                this.videoWindow = new VideoWindow(callMediaInfo.getVideoIncomingWindowId());
            }
        }
        PjsipLogger.println("MyCall vidWin=" + this.videoWindow);
        SipEngine.eventListener.notifyCallMediaState(this);
    }

    /**
     * The listener is told before the check, so it still sees the disconnected call before delete
     * frees it. Any exception from getInfo is ignored.
     */
    public final void onCallState(OnCallStateParam onCallStateParam) {
        SipEngine.eventListener.notifyCallState(this);
        try {
            if (getInfo().getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                PjsipLogger.println("call hangup .....");
                this.dump(true, " ");
                PjsipLogger.println("call hangup1 .....");
                this.delete();
            }
        } catch (Exception e) {
        }
    }
}
