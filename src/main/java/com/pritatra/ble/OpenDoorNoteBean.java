/*
 * Holds one open-door record in public fields, filled through its setters and turned into JSON by
 * field name, either for upload or for the local backlog. Most fields repeat a door's fields from
 * DeviceBean under the same names. The rest describe the attempt: service, date, status, record
 * type and a free note.
 */
package com.pritatra.ble;

/**
 * 一条开门记录（上传到 servAddOpenDoorInfo，上传失败时存本地）
 */
public class OpenDoorNoteBean {
    public String service_id;
    public String door_id;
    public String door_type;
    public String door_type_name;
    public String door_name;
    public String equipment_id;
    public String physics_add;
    public String equipment_mac;
    public String equipment_type;
    public String equipment_type_name;
    public String equipment_ver;
    public String secret_key;
    /**
     * open_door_date, the status pair and the record type pair describe the attempt itself; each
     * code field has a matching name field.
     */
    public String open_door_date;
    public String status_cd;
    public String status_name;
    /**
     * An int, so a record whose type was never set carries 0, while every String field left unset
     * stays null.
     */
    public int record_type;
    public String record_type_name;
    public String manufacturer_cd;
    public String manufacturer;
    public String note;

    /**
     * Every setter only assigns its field; none checks its value or returns this, so a record is
     * built by separate calls.
     */
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setDoor_id(String door_id) {
        this.door_id = door_id;
    }

    public void setDoor_type(String door_type) {
        this.door_type = door_type;
    }

    public void setDoor_type_name(String door_type_name) {
        this.door_type_name = door_type_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public void setPhysics_add(String physics_add) {
        this.physics_add = physics_add;
    }

    public void setEquipment_mac(String equipment_mac) {
        this.equipment_mac = equipment_mac;
    }

    public void setEquipment_type(String equipment_type) {
        this.equipment_type = equipment_type;
    }

    public void setEquipment_type_name(String equipment_type_name) {
        this.equipment_type_name = equipment_type_name;
    }

    public void setEquipment_ver(String equipment_ver) {
        this.equipment_ver = equipment_ver;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public void setOpen_door_date(String open_door_date) {
        this.open_door_date = open_door_date;
    }

    public void setStatus_cd(String status_cd) {
        this.status_cd = status_cd;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public void setRecord_type_name(String record_type_name) {
        this.record_type_name = record_type_name;
    }

    public void setManufacturer_cd(String manufacturer_cd) {
        this.manufacturer_cd = manufacturer_cd;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
