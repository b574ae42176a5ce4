// Stand-in for the maxcloud Bluetooth SDK: a door device found by a scan. The key is what the door opens with.
package com.maxcloud.bluetoothsdklib;

public class BleDevice {
    private final String name, address, model, keyId, randomCast;
    private final int version;
    final String key;

    public BleDevice(String name, String address, String model, String keyId, int version, String randomCast, String key) {
        this.name = name;
        this.address = address;
        this.model = model;
        this.keyId = keyId;
        this.version = version;
        this.randomCast = randomCast;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getModel() {
        return model;
    }

    public String getKeyId() {
        return keyId;
    }

    public int getVersion() {
        return version;
    }

    public String getRandomCast() {
        return randomCast;
    }

    @Override
    public String toString() {
        return "BleDevice{name=" + name + ", address=" + address + ", model=" + model + ", keyId=" + keyId
                + ", version=" + version + ", random=" + randomCast + "}";
    }
}
