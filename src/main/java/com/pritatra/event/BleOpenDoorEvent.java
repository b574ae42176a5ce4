/*
 * Event object carrying one Event constant and, optionally, a JSONObject payload. setObject
 * returns the event, so creating and filling it fit in one expression.
 */
package com.pritatra.event;

import com.alibaba.fastjson.JSONObject;

public class BleOpenDoorEvent extends BaseEvent {
    public enum Event {
        PZZY_DATA_LYKM,
        PZZY_DATA_SQYS,
        PZZY_DATA_YHRZ,
        PZZY_DATA_WDDT,
        CZZY_DATA_GZJH,
        CZZY_DATA_BYPP,
        CZZY_DATA_GKWD,
        CZZY_DATA_RMHD,
        CZZY_DATA_ESXZ,
        CZZY_DATA_WDYS,
        CZZY_DATA_GRXX,
        PZZY_DATA_FCRZ
    }
    /**
     * Null unless setObject was called.
     */
    private JSONObject object;

    public JSONObject getObject() {
        return object;
    }

    public BleOpenDoorEvent setObject(JSONObject object) {
        this.object = object;
        return this;
    }
    private Event event;

    public BleOpenDoorEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
