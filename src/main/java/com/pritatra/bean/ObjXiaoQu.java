/*
 * Holds one estate as an id, a display name and a pinyin key. Id and name can be changed later;
 * the pinyin cannot.
 */
package com.pritatra.bean;

import java.io.Serializable;

/**
 * A housing estate (service_id, service_name) with the pinyin it is sorted and indexed by.
 */
public class ObjXiaoQu implements Serializable {
    private String xiaoQuId;
    private String xiaoQuName;
    /**
     * Has no setter, so only the three-argument constructor fills it; an instance made with the
     * empty constructor keeps it null and has nothing to sort by.
     */
    private String pinYin;

    public ObjXiaoQu() {
    }

    public ObjXiaoQu(String xiaoQuId, String xiaoQuName, String pinYin) {
        this.xiaoQuId = xiaoQuId;
        this.xiaoQuName = xiaoQuName;
        this.pinYin = pinYin;
    }

    public String getXiaoQuId() {
        return xiaoQuId;
    }

    public void setXiaoQuId(String xiaoQuId) {
        this.xiaoQuId = xiaoQuId;
    }

    public String getXiaoQuName() {
        return xiaoQuName;
    }

    public void setXiaoQuName(String xiaoQuName) {
        this.xiaoQuName = xiaoQuName;
    }

    public String getPinYin() {
        return pinYin;
    }
}
