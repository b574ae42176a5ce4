package com.pritatra.entity;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Holds a user's property-service profile as plain fields: name, phone, project, steward type,
 * service term and scope, a photo and a list. Setters store the given references directly and the
 * getters return them.
 */
public class MyPropertyEntity {

    private String userName;
    private String telNo;
    private String projectName;
    private String stewardType;
    private String serviceTerm;
    private String serviceScope;
    /**
     * Holds an Android Bitmap object rather than a path or URL, so the image itself lives in
     * memory with this entity.
     */
    private Bitmap selfPic;

    /**
     * Raw ArrayList with no declared element type, so callers must cast its elements.
     */
    private ArrayList myPropertyList;

    public ArrayList getMyPropertyList() {
        return myPropertyList;
    }

    public String getProjectName() {
        return projectName;
    }

    public Bitmap getSelfPic() {
        return selfPic;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public String getServiceTerm() {
        return serviceTerm;
    }

    public String getStewardType() {
        return stewardType;
    }

    public String getTelNo() {
        return telNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setMyPropertyList(ArrayList myPropertyList) {
        this.myPropertyList = myPropertyList;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setSelfPic(Bitmap selfPic) {
        this.selfPic = selfPic;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public void setServiceTerm(String serviceTerm) {
        this.serviceTerm = serviceTerm;
    }

    public void setStewardType(String stewardType) {
        this.stewardType = stewardType;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
