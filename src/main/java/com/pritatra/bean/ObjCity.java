/*
 * Holds one city as an id, a display name and a pinyin key. It is Serializable, so it can be put
 * in an Intent or Bundle.
 */
package com.pritatra.bean;

import java.io.Serializable;

/**
 * A city (area_id, area_name) with the pinyin it is sorted and indexed by.
 */
public class ObjCity implements Serializable {
    private String cityId;
    private String cityName;
    /**
     * Has no setter, so only the three-argument constructor fills it; an instance made with the
     * empty constructor keeps it null.
     */
    private String pinYin;

    public ObjCity() {
    }

    public ObjCity(String cityId, String cityName, String pinYin) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.pinYin = pinYin;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinYin() {
        return pinYin;
    }
}
