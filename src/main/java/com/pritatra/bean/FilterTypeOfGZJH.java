package com.pritatra.bean;

/**
 * One option of the work-plan filter lists (planBeginTime, planType, orderTypeList): the value
 * sent to the server and the name shown.
 */
public class FilterTypeOfGZJH {
    private String code_val;
    private String code_name;

    public String getCode_val() {
        return code_val;
    }

    public void setCode_val(String code_val) {
        this.code_val = code_val;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }
}
