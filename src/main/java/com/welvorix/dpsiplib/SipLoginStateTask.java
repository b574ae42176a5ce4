package com.welvorix.dpsiplib;

/**
 * Hands a login state from the service to the client's listener on the client's handler thread.
 */
final class SipLoginStateTask implements Runnable {
    private final int state;
    private final String message;

    SipLoginStateTask(SipAIDLClient.SipCallbackStub stub, int state, String message) {
        this.state = state;
        this.message = message;
    }

    @Override
    public final void run() {
        OnSipCallbackListener listener = SipAIDLClient.getInstance().callbackListener;
        if (listener != null) {
            listener.onSipLoginState(this.state, this.message);
        }
    }
}
