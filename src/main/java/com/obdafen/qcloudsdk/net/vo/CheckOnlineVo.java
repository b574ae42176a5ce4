/*
 * One account from the online check: its video user id and a boolean status flag.
 */
package com.obdafen.qcloudsdk.net.vo;

public class CheckOnlineVo {

    private String userId;
    private boolean status;

    public String getUserId() {
        return userId;
    }

    public boolean isStatus() {
        return status;
    }
}
