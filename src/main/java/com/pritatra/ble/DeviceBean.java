/*
 * Describes one permitted door and its lock device in public String fields, so JSON can fill them
 * by name. Only setDoor_name, setEquipment_ver and setBleDevice change a loaded door.
 */
package com.pritatra.ble;

import com.maxcloud.bluetoothsdklib.BleDevice;

/**
 * 有权限的蓝牙门禁（queryBlueToothKey 按服务保存在 SP doors_info_by_service 中的一项），
 * 扫描到时附上固件版本与扫描到的设备
 */
public class DeviceBean {
    public String door_id;
    public String door_name;
    public String door_type;
    public String door_type_name;
    public String build_id;
    public String equipment_id;
    public String equipment_mac;
    public String equipment_type;
    public String equipment_type_name;
    public String equipment_ver;
    public String physics_add;
    /**
     * Travels with the door record. toString prints only door_id, door_name, door_type,
     * equipment_mac, equipment_ver and manufacturer_cd, so secret_key, physics_add and the other
     * fields stay out of logs built from it.
     */
    public String secret_key;
    public String manufacturer_cd;
    public String manufacturer;
    /**
     * Held only in memory: transient keeps it out of Java serialization. It stays null until
     * setBleDevice is called for a scanned device.
     */
    private transient BleDevice bleDevice;

    public String getDoor_id() {
        return door_id;
    }

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    public String getDoor_type() {
        return door_type;
    }

    public String getDoor_type_name() {
        return door_type_name;
    }

    public String getBuild_id() {
        return build_id;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public String getEquipment_mac() {
        return equipment_mac;
    }

    public String getEquipment_type() {
        return equipment_type;
    }

    public String getEquipment_type_name() {
        return equipment_type_name;
    }

    public String getEquipment_ver() {
        return equipment_ver;
    }

    public void setEquipment_ver(String equipment_ver) {
        this.equipment_ver = equipment_ver;
    }

    public String getPhysics_add() {
        return physics_add;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public String getManufacturer_cd() {
        return manufacturer_cd;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    @Override
    public String toString() {
        return "DeviceBean{door_id=" + door_id + ", door_name=" + door_name + ", door_type=" + door_type
                + ", equipment_mac=" + equipment_mac + ", equipment_ver=" + equipment_ver
                + ", manufacturer_cd=" + manufacturer_cd + "}";
    }
}
