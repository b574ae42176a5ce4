package com.welvorix.dpsiplib;

import android.app.Activity;
import android.view.SurfaceView;

import com.welvorix.dpsiplib.utils.PjsipLogger;

import java.lang.ref.WeakReference;

/**
 * One call as the call screen sets it up: the remote user, the surface showing the video and the
 * switches. The SipClient observes the config it is bound to, and notifyDataSetChanged passes
 * changed switches to it.
 */
public class CallConfig {
    public SipUser mRemoteUser = null;
    public boolean isVideoOn = false;
    public boolean isMicrophoneOn = true;
    public boolean isSpeakerOn = true;
    private final WeakReference activityRef;
    private SurfaceView surfaceView = null;
    private SipClient.ClientUtils mDataSetObservable = null;

    public CallConfig(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public Activity getActivity() {
        return (Activity) this.activityRef.get();
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void notifyDataSetChanged() {
        if (this.mDataSetObservable == null) {
            PjsipLogger.log(3, "notifyDataSetChanged(CallConfig.java:45)-->>mDataSetObservable is null");
            return;
        }
        this.mDataSetObservable.onChanged();
    }

    public void registerDataSetObserver(SipClient.ClientUtils observer) {
        this.mDataSetObservable = observer;
    }

    public void unregisterDataSetObserver(SipClient.ClientUtils observer) {
        this.mDataSetObservable = null;
    }
}
