// Stand-in for the lope smartlife BLE SDK: a door lock found by a scan. The key is what the lock opens with.
package com.lope.smartlife.frame.model;

public class Lock {
    private final String mac;
    private final int fwVersion;
    private final String key;

    public Lock(String mac, int fwVersion, String key) {
        this.mac = mac;
        this.fwVersion = fwVersion;
        this.key = key;
    }

    public String getMac() {
        return mac;
    }

    public int getFwVersion() {
        return fwVersion;
    }

    /** Stand-in only: whether this lock opens with the given key. */
    public boolean opensWith(String key) {
        return this.key != null && this.key.equals(key);
    }
}
