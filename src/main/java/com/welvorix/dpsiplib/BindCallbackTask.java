package com.welvorix.dpsiplib;

import android.os.RemoteException;

/**
 * Adds a client's callback to the service's list, keyed by its callback id, so a client that binds
 * again replaces its old callback.
 */
final class BindCallbackTask implements Runnable {
    private final ServiceBinding binding;
    private final SipCallback callback;

    BindCallbackTask(ServiceBinding binding, SipCallback callback) {
        this.binding = binding;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.binding.service.sipCallbacks.put(this.callback.getCallbackId(), this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
