/*
 * Removes a client's callback from the service's callback map by its id, the reverse of the add
 * made when binding. A RemoteException while reading the id is printed and the removal is skipped.
 */
package com.welvorix.dpsiplib;

import android.os.RemoteException;

final class UnbindCallbackTask implements Runnable {
    private final ServiceBinding binding;
    private final SipCallback callback;

    UnbindCallbackTask(ServiceBinding binding, SipCallback callback) {
        this.binding = binding;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.binding.service.sipCallbacks.remove(this.callback.getCallbackId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
