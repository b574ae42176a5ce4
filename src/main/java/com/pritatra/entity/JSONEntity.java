/*
 * Holds the parts of a service call as plain fields with getters and setters: two JsonInfoEntity
 * references, the input text, a service code and a project id. It has no logic, so whatever is set
 * is returned unchanged.
 */
package com.pritatra.entity;

public class JSONEntity {
    private JsonInfoEntity serviceInfo;
    private String inObj;
    private JsonInfoEntity infoEntity;
    private String serviceCode;
    private String ProjectID;

    public String getInObj() {
        return inObj;
    }

    public JsonInfoEntity getInfoEntity() {
        return infoEntity;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public JsonInfoEntity getServiceInfo() {
        return serviceInfo;
    }

    public void setInObj(String inObj) {
        this.inObj = inObj;
    }

    public void setInfoEntity(JsonInfoEntity infoEntity) {
        this.infoEntity = infoEntity;
    }

    /**
     * The parameter name differs from the capitalised field only by case, so this assignment
     * reaches the field without "this".
     */
    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceInfo(JsonInfoEntity serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
