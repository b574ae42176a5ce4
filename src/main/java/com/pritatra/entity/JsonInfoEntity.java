package com.pritatra.entity;

/**
 * Carries the client IP, login id, platform type and user id as plain strings with getters and
 * setters. It does no validation, and unset values stay null.
 */
public class JsonInfoEntity {

    private String clientIP;
    private String loginID;
    private String platformType;
    private String userId;

    public String getClientIP() {
        return clientIP;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getUserId() {
        return userId;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
