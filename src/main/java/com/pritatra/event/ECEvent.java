/*
 * Pairs one Event kind, fixed at construction, with an optional JSON payload and a login flag; the
 * setters return this, so senders can chain them.
 */
package com.pritatra.event;

import com.alibaba.fastjson.JSONObject;

public class ECEvent extends BaseEvent {
    public enum Event {
        LOAD_WEB_DATA,
        LOGIN_STATUS_UPDATE,
        ECOMMERCE_TAB_PAGE_UPDATE,
        ECOMMERCE_ACT_PAGE_UPDATE
    }
    public JSONObject paramsData;
    /**
     * false unless setLogin(true) is called.
     */
    private boolean isLogin;
    public boolean isLogin(){
        return isLogin;
    }
    public ECEvent setLogin(boolean isLogin){
        this.isLogin = isLogin;
        return this;
    }
    public ECEvent setParamsData(JSONObject paramsData){
        this.paramsData = paramsData;
        return this;
    }
    public Event event;
    public ECEvent(Event event) {
        this.event = event;
    }
}
