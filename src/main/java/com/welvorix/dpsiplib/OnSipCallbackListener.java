package com.welvorix.dpsiplib;

/**
 * What a SipAIDLClient user hears, on the main thread: the service binding, the login state (2005
 * start, 2006 success, 2007 fail, 2009 logout) and every other dispatch (flag, id, state, data).
 */
public interface OnSipCallbackListener {
    void onBindState(boolean isBind);

    void onSipLoginState(int state, String info);

    void onDispatch(int flag, int id, int state, String data);
}
