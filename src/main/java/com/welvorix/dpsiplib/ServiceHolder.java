package com.welvorix.dpsiplib;

/**
 * Posted by ServiceBinding.logout: runs the logout on the service's handler.
 */
final class ServiceHolder implements Runnable {
    final ServiceBinding binding;

    ServiceHolder(ServiceBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void run() {
        new LogoutTask(this).run();
    }
}
