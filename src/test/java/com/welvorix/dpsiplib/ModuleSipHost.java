package com.welvorix.dpsiplib;

import java.util.function.BooleanSupplier;

/** SipHost for the tests of the modules built on the SIP module (it plays Android's part for their services too). */
public final class ModuleSipHost {
    private final SipHost host = new SipHost();

    public ModuleSipHost() {
        host.declareCoreService();
    }

    /** Runs started services and the main looper until the condition holds (10 s at most). */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        return host.await(condition);
    }

    /** Destroys the running services and clears the SIP module's singletons, as the end of the process does. */
    public void endProcess() throws Exception {
        host.endProcess();
    }
}
