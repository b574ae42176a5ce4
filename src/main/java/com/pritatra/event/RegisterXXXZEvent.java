/*
 * Carries one of four Event kinds with optional ObjCity, ObjXiaoQu, ObjLouDong and ObjFangHao
 * payloads; the setters for these objects return this for chaining.
 */
package com.pritatra.event;

import com.pritatra.bean.ObjCity;
import com.pritatra.bean.ObjFangHao;
import com.pritatra.bean.ObjLouDong;
import com.pritatra.bean.ObjXiaoQu;

public class RegisterXXXZEvent extends BaseEvent {
    public enum Event {
        UPDATE_CITY,
        UPDATE_XIAOQU,
        UPDATE_LOUDONG,
        UPDATE_FANGHAO
    }
    /**
     * The kinds and object fields share names, but nothing here ties them together: any mix of
     * objects can be set for any kind, and unset ones stay null.
     */
    private ObjCity objCity;
    private ObjXiaoQu objXiaoQu;
    private ObjLouDong objLouDong;
    private ObjFangHao objFangHao;
    public ObjCity getObjCity() {
        return objCity;
    }
    public RegisterXXXZEvent setObjCity(ObjCity objCity) {
        this.objCity = objCity;
        return this;
    }
    public RegisterXXXZEvent setObjXiaoQu(ObjXiaoQu objXiaoQu) {
        this.objXiaoQu = objXiaoQu;
        return this;
    }
    public ObjXiaoQu getObjXiaoQu() {
        return objXiaoQu;
    }
    public ObjLouDong getObjLouDong() {
        return objLouDong;
    }
    public RegisterXXXZEvent setObjLouDong(ObjLouDong objLouDong) {
        this.objLouDong = objLouDong;
        return this;
    }
    public ObjFangHao getObjFangHao() {
        return objFangHao;
    }
    public RegisterXXXZEvent setObjFangHao(ObjFangHao objFangHao) {
        this.objFangHao = objFangHao;
        return this;
    }

    private Event event;
    public RegisterXXXZEvent(Event event) {
        this.event = event;
    }
    public Event getEvent() {
        return event;
    }
    /**
     * Returns void, unlike the object setters, so it cannot be chained.
     */
    public void setEvent(Event event) {
        this.event = event;
    }
}
