/*
 * Holds one process-wide CallStateListener that other code sets and reads. The listener carries
 * call state text, call start, incoming calls with number and direction, and call end.
 */
package com.welvorix.dpsiplib.callback;

public final class CallStateManager {
    private static CallStateManager instance;

    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    /**
     * Null until setCallStateListener is called, so callers of the getter must handle null.
     */
    private CallStateListener callStateListener;

    public interface CallStateListener {
        void callingstate(String state);

        void callingStart();

        boolean IncomingCall(String deviceNum, int direction);

        void callingEnd(String deviceNum);
    }

    public CallStateListener getCallStateListener() {
        return callStateListener;
    }

    public void setCallStateListener(CallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }
}
