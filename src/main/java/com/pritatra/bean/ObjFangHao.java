/*
 * Pairs a room id with its display name, both fixed by the constructor since there are no setters.
 * It is Serializable, so it can be put in an Intent.
 */
package com.pritatra.bean;

import java.io.Serializable;

/**
 * A room (house) of a building.
 */
public class ObjFangHao implements Serializable {
    private String fangHaoId;
    private String fangHaoName;

    public ObjFangHao(String fangHaoId, String fangHaoName) {
        this.fangHaoId = fangHaoId;
        this.fangHaoName = fangHaoName;
    }

    public String getFangHaoId() {
        return fangHaoId;
    }

    public String getFangHaoName() {
        return fangHaoName;
    }
}
