/*
 * Pairs a building id with its display name, both fixed by the constructor since there are no
 * setters. It is Serializable, so it can be put in an Intent.
 */
package com.pritatra.bean;

import java.io.Serializable;

/**
 * A building of an estate.
 */
public class ObjLouDong implements Serializable {
    private String louDongId;
    private String louDongName;

    public ObjLouDong(String louDongId, String louDongName) {
        this.louDongId = louDongId;
        this.louDongName = louDongName;
    }

    public String getLouDongId() {
        return louDongId;
    }

    public String getLouDongName() {
        return louDongName;
    }
}
