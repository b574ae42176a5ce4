/*
 * Carries one dispatch's four values. When run, it passes them to whatever listener the client
 * singleton holds at that moment, and does nothing if none is set.
 */
package com.welvorix.dpsiplib;

/**
 * Hands a service dispatch to the client's listener on the client's handler thread.
 */
final class DispatchTask implements Runnable {
    private final int flag;
    private final int id;
    private final int state;
    private final String data;

    DispatchTask(SipAIDLClient.SipCallbackStub stub, int flag, int id, int state, String data) {
        this.flag = flag;
        this.id = id;
        this.state = state;
        this.data = data;
    }

    @Override
    public final void run() {
        // The listener is looked up at run time, not at construction, so a listener set or cleared
        // in between is the one that counts.
        OnSipCallbackListener listener = SipAIDLClient.getInstance().callbackListener;
        if (listener != null) {
            listener.onDispatch(this.flag, this.id, this.state, this.data);
        }
    }
}
